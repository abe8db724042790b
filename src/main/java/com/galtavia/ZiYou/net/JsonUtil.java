/*
 * Turns server JSON responses into the app's bean objects, one static method per response shape,
 * using fastjson. Every method parses its whole argument and reads the payload under the top-level
 * "data" key: an array for list screens, an object for detail screens, and a single field for the
 * status and id helpers. getCode and getMsg read the sibling "code" and "msg" keys of the same
 * response, so a caller can check status before calling a data parser on the same string. No state
 * is kept between calls, and each call builds fresh beans and lists.
 */
package com.galtavia.ZiYou.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtavia.ZiYou.bean.BookListBean;
import com.galtavia.ZiYou.bean.CityBean;
import com.galtavia.ZiYou.bean.DestinationBean;
import com.galtavia.ZiYou.bean.FindListBean;
import com.galtavia.ZiYou.bean.HomeBannerBean;
import com.galtavia.ZiYou.bean.MessageListBean;
import com.galtavia.ZiYou.bean.NavigationListBean;
import com.galtavia.ZiYou.bean.ReleaseListBean;
import com.galtavia.ZiYou.bean.ThemeListBean;
import com.galtavia.ZiYou.bean.UserInfoBean;
import com.galtavia.ZiYou.goods.bean.DirectionData;
import com.galtavia.ZiYou.goods.bean.GoodsDetailsData;
import com.galtavia.ZiYou.goods.bean.GoodsFilterData;
import com.galtavia.ZiYou.goods.bean.GoodsListData;
import com.galtavia.ZiYou.goods.bean.GoodsPublishedData;
import com.galtavia.ZiYou.goods.bean.ImgUploadData;
import com.galtavia.ZiYou.order.bean.AddressData;
import com.galtavia.ZiYou.order.bean.AddressInfoItem;
import com.galtavia.ZiYou.order.bean.ConfirmOrderData;
import com.galtavia.ZiYou.order.bean.OrderData;
import com.galtavia.ZiYou.order.bean.SubmitOrderData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static parsers. Missing scalar keys come back from fastjson's getString as
 * null bean fields rather than errors, while missing arrays or objects are handled differently per
 * method, as noted on each.
 */
public class JsonUtil {

    /**
     * Maps each "data" element's id, url and pic into a HomeBannerBean, keeping the server's
     * order. Like the other methods that use the size guard below, it returns an empty list when
     * "data" is absent or null.
     */
    public static List<HomeBannerBean> getHomeBannerList(String jsonFromMsg){
        JSONArray js = JSONObject.parseObject(jsonFromMsg).getJSONArray("data");
        ArrayList<HomeBannerBean> list = new ArrayList<>();
        int size = 0;
        // getJSONArray yields null for a missing or null "data", so size stays 0 and the loop is
        // skipped instead of dereferencing null.
        if(js != null){
            size = js.size();
        }
        for (int i = 0; i < size; i++){
            JSONObject json = js.getJSONObject(i);
            HomeBannerBean bannerBean = new HomeBannerBean();
            bannerBean.setId(json.getString("id"));
            bannerBean.setUrl(json.getString("url"));
            bannerBean.setPic(json.getString("pic"));
            list.add(bannerBean);
        }
        return list;
    }

    /**
     * Builds the first-level city list from "data": only id and the "a_title" label are kept. This
     * is the same response shape that getCityRightList later filters by a chosen id.
     */
    public static List<CityBean> getCityLiftList(String jsonFromMsg){
        JSONArray js = JSONObject.parseObject(jsonFromMsg).getJSONArray("data");
        ArrayList<CityBean> list = new ArrayList<>();
        int size = 0;
        if(js != null){
            size = js.size();
        }
        for (int i = 0; i < size; i++){
            JSONObject json = js.getJSONObject(i);
            CityBean cityBean = new CityBean();
            cityBean.setId(json.getString("id"));
            // The server label key is "a_title", but it is stored as the bean's city name.
            cityBean.setCity_name(json.getString("a_title"));
            list.add(cityBean);
        }
        return list;
    }

    /**
     * Builds the second-level city list for the entry in "data" whose id equals the given id. The
     * list interleaves group headers and cities: each key of "subordinate"."1"."charArray" becomes
     * a header bean with an empty id, followed by one bean per city under that key. For example,
     * charArray {"A":[{"id":"3","a_title":"X"}]} gives [ (name "A", id ""), (name "X", id "3") ].
     * When no entry matches, the empty list is returned.
     */
    public static List<CityBean> getCityRightList(String jsonFromMsg, int id) {
        JSONArray js = JSONObject.parseObject(jsonFromMsg).getJSONArray("data");
        List<CityBean> cityList = new ArrayList<>();
        int size = 0;
        if (js != null) {
            size = js.size();
        }

        for (int i = 0; i < size; i++) {

            JSONObject json = js.getJSONObject(i);

            // Each entry's "id" must be a decimal string. A non-numeric value throws
            // NumberFormatException, and the comparison unboxes the parsed Integer. Every matching
            // entry is processed, so duplicate ids would append their cities in turn.
            if (id == Integer.valueOf(json.getString("id"))) {

                // A matched entry is expected to hold a "subordinate" object with a "1" object
                // inside. Without one, getJSONObject returns null and the next line throws.
                JSONObject obj = json.getJSONObject("subordinate").getJSONObject("1");
                // "charArray" comes in two shapes. Only the object shape, with group keys and city
                // arrays, produces entries. Any other shape leaves cityList as built so far.
                if (obj.get("charArray") instanceof JSONObject) {

                    JSONObject jsonObject = obj.getJSONObject("charArray");
                    // The parsed map is used only for its key set, which drives the loop. The city
                    // arrays themselves are re-read from jsonObject, so the generic value type on
                    // the cast is never relied on.
                    Map<String, List<CityBean>> map1 = (Map<String, List<CityBean>>) JSON.parse(jsonObject.toString());

                    for (String key : map1.keySet()) {
                        JSONArray array = jsonObject.getJSONArray(key);

                        // Header row marking the group: its name is the charArray key, and its
                        // empty id tells it apart from real cities.
                        CityBean city = new CityBean();
                        city.setCity_name(key);
                        city.setId("");
                        cityList.add(city);

                        int arraySize = 0;
                        if (array != null) {
                            arraySize = array.size();
                        }
                        // A key whose value is null yields only the header, with no cities after
                        // it.
                        for (int j = 0; j < arraySize; j++) {
                            CityBean cityBean = new CityBean();
                            JSONObject cityJson = array.getJSONObject(j);

                            cityBean.setId(cityJson.getString("id"));
                            cityBean.setCity_name(cityJson.getString("a_title"));
                            cityList.add(cityBean);
                        }
                    }
                } else if (obj.get("charArray") instanceof JSONArray) {

                    JSONArray jsonArray = obj.getJSONArray("charArray");
                    if (jsonArray == null) {
                        cityList = null;
                    }
                }
            }
        }
        return cityList;
    }

    /**
     * Reads the numeric status "code" of a response. getInteger returns an Integer, and it is
     * unboxed here into an int.
     */
    public static int getCode(String json){
        // If "code" is absent or null, unboxing the null Integer throws NullPointerException, so
        // callers need a response that always carries a code.
        int code = JSONObject.parseObject(json).getInteger("code");
        return code;
    }

    /**
     * Returns the response's "msg" text, or null when the key is absent. Usually read alongside
     * getCode on the same string.
     */
    public static String  getMsg(String json){
        String msg = JSONObject.parseObject(json).getString("msg");
        return msg;
    }

    /**
     * Maps "data" into goods cards with id, first picture, name and price, all kept as strings as
     * sent. Price is not parsed into a number.
     */
    public static List<GoodsListData> getHomeGoodsList(String jsonFromMsg){
        JSONArray js = JSONObject.parseObject(jsonFromMsg).getJSONArray("data");
        ArrayList<GoodsListData> list = new ArrayList<>();
        int size = 0;
        if(js != null){
            size = js.size();
        }
        for (int i = 0; i < size; i++){
            JSONObject json = js.getJSONObject(i);
            GoodsListData goodsBean = new GoodsListData();
            goodsBean.setGoodsId(json.getString("goods_id"));
            goodsBean.setGoodsPic(json.getString("goods_pic"));
            goodsBean.setGoodsName(json.getString("goods_name"));
            goodsBean.setPrice(json.getString("price"));
            list.add(goodsBean);
        }
        return list;
    }

    /**
     * Produces filter options from "data" entries. The server's "id" and "a_title" become the
     * option id and title in order, for building a selectable list.
     */
    public static List<GoodsFilterData> getGoodsFilterList(String jsonFromMsg){
        JSONArray js = JSONObject.parseObject(jsonFromMsg).getJSONArray("data");
        ArrayList<GoodsFilterData> list = new ArrayList<>();
        int size = 0;
        if(js != null){
            size = js.size();
        }
        for (int i = 0; i < size; i++){
            JSONObject json = js.getJSONObject(i);
            GoodsFilterData goodsFilterdata = new GoodsFilterData();
            goodsFilterdata.setOptionId(json.getString("id"));
            goodsFilterdata.setOptionTitle(json.getString("a_title"));
            list.add(goodsFilterdata);
        }
        return list;
    }

    /**
     * Builds a goods detail from the "data" object: scalar fields are copied as strings, then the
     * two picture arrays are flattened into URL lists. Unlike the list parsers, this method has no
     * null guard, so a missing "data", "goods_pic2" or "goods_details_pic2" makes it throw
     * NullPointerException.
     */
    public static GoodsDetailsData getGoodsDetails(String jsonFromMsg) {

        JSONObject js = JSONObject.parseObject(jsonFromMsg).getJSONObject("data");

        List<String> goodsPic2List = new ArrayList<>();
        List<String> goodsDetailsPic2List = new ArrayList<>();

        GoodsDetailsData goodsDetailsData = new GoodsDetailsData();
        goodsDetailsData.setGoodsId(js.getString("goods_id"));
        goodsDetailsData.setFlag(js.getString("flag"));
        goodsDetailsData.setUserId(js.getString("user_id"));
        goodsDetailsData.setGoodsName(js.getString("goods_name"));
        goodsDetailsData.setPrice(js.getString("price"));
        goodsDetailsData.setChandi(js.getString("chandi"));
        goodsDetailsData.setLeixing(js.getString("leixing"));
        goodsDetailsData.setGoodsIntroduce(js.getString("goods_introduce"));
        goodsDetailsData.setCreatetime(js.getString("createtime"));
        goodsDetailsData.setUpdatetime(js.getString("updatetime"));

        // Both arrays are read before either loop runs. The loops below share the counter i, and
        // each resets it to 0.
        JSONArray jsonArrayPic2 = js.getJSONArray("goods_pic2");
        JSONArray jsonArrayDetailsPic2 = js.getJSONArray("goods_details_pic2");

        int i;
        for(i = 0; i < jsonArrayPic2.size(); i ++){
            goodsPic2List.add(jsonArrayPic2.getString(i));
        }
        // Here each details-picture element is an object, and only its "pic" field is kept.
        // getPublishedGoodsDetails reads the same key as plain strings instead.
        for(i = 0; i < jsonArrayDetailsPic2.size(); i ++){
            goodsDetailsPic2List.add(jsonArrayDetailsPic2.getJSONObject(i).getString("pic"));
        }
        goodsDetailsData.setGoodsPic2(goodsPic2List);
        goodsDetailsData.setGoodsDetailsPic2(goodsDetailsPic2List);

        return goodsDetailsData;
    }

    /**
     * Reads the upload result's "data" object. "image_url" and "url" are stored as two separate
     * values, with no other processing, for the caller to use as needed.
     */
    public static ImgUploadData getImgUploadData(String json){
        JSONObject jsonObject = JSONObject.parseObject(json).getJSONObject("data");
        ImgUploadData data = new ImgUploadData();
        data.setImgUrl(jsonObject.getString("image_url"));
        data.setUrl(jsonObject.getString("url"));
        return data;
    }

    /**
     * Maps one address object from "data". The server's "name" becomes the consignee, and "xian"
     * is stored through setQu, the same key mapping getAddressList uses.
     */
    public static AddressData getAddressInfo(String json){
        JSONObject jsonObject = JSONObject.parseObject(json).getJSONObject("data");
        AddressData data = new AddressData();
        data.setAddressId(jsonObject.getString("address_id"));
        data.setUserId(jsonObject.getString("user_id"));
        data.setConsignee(jsonObject.getString("name"));
        data.setMobile(jsonObject.getString("mobile"));
        data.setSheng(jsonObject.getString("sheng"));
        data.setShi(jsonObject.getString("shi"));
        data.setQu(jsonObject.getString("xian"));
        data.setAddress(jsonObject.getString("address"));
        data.setIsDefault(jsonObject.getString("is_default"));
        return data;
    }

    /**
     * Builds the order-confirmation view: price, goods and totals from "data", then each element
     * of "address_info" as an AddressInfoItem in server order. "address_info" must be present; an
     * empty array leaves the address list empty.
     */
    public static ConfirmOrderData getConfirmOrderInfo(String json){
        JSONObject jsonObject = JSONObject.parseObject(json).getJSONObject("data");
        List<AddressInfoItem> addressInfoList = new ArrayList<>();
        ConfirmOrderData data = new ConfirmOrderData();
        data.setPrice(jsonObject.getString("price"));
        data.setGoodsId(jsonObject.getString("goods_id"));
        data.setGoodsPic(jsonObject.getString("goods_pic"));
        data.setGoodsName(jsonObject.getString("goods_name"));
        data.setAllprice(jsonObject.getString("allprice"));
        data.setAllnum(jsonObject.getString("allnum"));
        // Unlike AddressData elsewhere, AddressInfoItem keeps "name" and "xian" under their own
        // names, and is_default is not read here.
        JSONArray jsonArray = jsonObject.getJSONArray("address_info");
        for (int i = 0; i < jsonArray.size(); i++){
            AddressInfoItem item = new AddressInfoItem();
            item.setAddress(jsonArray.getJSONObject(i).getString("address"));
            item.setAddressId(jsonArray.getJSONObject(i).getString("address_id"));
            item.setMobile(jsonArray.getJSONObject(i).getString("mobile"));
            item.setName(jsonArray.getJSONObject(i).getString("name"));
            item.setSheng(jsonArray.getJSONObject(i).getString("sheng"));
            item.setShi(jsonArray.getJSONObject(i).getString("shi"));
            item.setXian(jsonArray.getJSONObject(i).getString("xian"));
            addressInfoList.add(item);
        }
        data.setAddressInfo(addressInfoList);
        return data;
    }

    /**
     * Converts each "data" element into AddressData with the same key mapping as getAddressInfo
     * ("name" as consignee, "xian" as qu). "data" must be an array, since size() is called without
     * a null check.
     */
    public static List<AddressData> getAddressList(String json){
        List<AddressData> addressDataList = new ArrayList<>();
        JSONArray jsonArray = JSONObject.parseObject(json).getJSONArray("data");
        // Each field re-fetches getJSONObject(i). They all read the same element, so the order of
        // the setters does not matter.
        for (int i = 0; i < jsonArray.size(); i++){
            AddressData addressData = new AddressData();
            addressData.setAddress(jsonArray.getJSONObject(i).getString("address"));
            addressData.setConsignee(jsonArray.getJSONObject(i).getString("name"));
            addressData.setAddressId(jsonArray.getJSONObject(i).getString("address_id"));
            addressData.setSheng(jsonArray.getJSONObject(i).getString("sheng"));
            addressData.setShi(jsonArray.getJSONObject(i).getString("shi"));
            addressData.setQu(jsonArray.getJSONObject(i).getString("xian"));
            addressData.setMobile(jsonArray.getJSONObject(i).getString("mobile"));
            addressData.setIsDefault(jsonArray.getJSONObject(i).getString("is_default"));
            addressDataList.add(addressData);
        }
        return addressDataList;
    }

    /**
     * Keeps three fields of the submit-order response: the new order id, "allprice" as the total,
     * and the goods name. The whole "data" object must be present.
     */
    public static SubmitOrderData getSubmitOrderData(String json){
        SubmitOrderData submitOrderData = new SubmitOrderData();
        JSONObject jsonObject = JSONObject.parseObject(json).getJSONObject("data");
        submitOrderData.setOrderId(jsonObject.getString("order_id"));
        submitOrderData.setAllPrice(jsonObject.getString("allprice"));
        submitOrderData.setGoodsName(jsonObject.getString("goods_name"));
        return submitOrderData;
    }

    /**
     * Maps each published-goods entry in "data" field by field, including the sale state
     * "is_on_sale" and the raw "goods_details_pic" string. Picture arrays are not split here; that
     * is left to getPublishedGoodsDetails for a single item. "data" must be present.
     */
    public static List<GoodsPublishedData> getPublishedGoodsList(String json){
        JSONArray jsonArray = JSONObject.parseObject(json).getJSONArray("data");
        List<GoodsPublishedData> resultList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++){
            GoodsPublishedData data = new GoodsPublishedData();
            data.setGoodsId(jsonArray.getJSONObject(i).getString("goods_id"));
            data.setFlag(jsonArray.getJSONObject(i).getString("flag"));
            data.setType(jsonArray.getJSONObject(i).getString("type"));
            data.setUserId(jsonArray.getJSONObject(i).getString("user_id"));
            data.setGoodsPic(jsonArray.getJSONObject(i).getString("goods_pic"));
            data.setGoodsName(jsonArray.getJSONObject(i).getString("goods_name"));
            data.setPrice(jsonArray.getJSONObject(i).getString("price"));
            data.setChandi(jsonArray.getJSONObject(i).getString("chandi"));
            data.setLeixing(jsonArray.getJSONObject(i).getString("leixing"));
            data.setGoodsIntroduce(jsonArray.getJSONObject(i).getString("goods_introduce"));
            data.setGoodsDetailsPic(jsonArray.getJSONObject(i).getString("goods_details_pic"));
            data.setCreatetime(jsonArray.getJSONObject(i).getString("createtime"));
            data.setUpdatetime(jsonArray.getJSONObject(i).getString("updatetime"));
            data.setIsOnSale(jsonArray.getJSONObject(i).getString("is_on_sale"));
            resultList.add(data);
        }
        return resultList;
    }

    /**
     * Detail parser for a published item. It reads everything getGoodsDetails does plus "chandi2"
     * and "leixing2", and it fills four picture lists ("goods_pic2", "goods_details_pic2",
     * "goods_pic", "goods_details_pic"). All four arrays must exist, because their size() is
     * called without a null check.
     */
    public static GoodsDetailsData getPublishedGoodsDetails(String jsonFromMsg) {

        JSONObject js = JSONObject.parseObject(jsonFromMsg).getJSONObject("data");

        List<String> goodsPic2List = new ArrayList<>();
        List<String> goodsDetailsPic2List = new ArrayList<>();
        List<String> goodsPicList = new ArrayList<>();
        List<String> goodsDetailsPicList = new ArrayList<>();

        GoodsDetailsData goodsDetailsData = new GoodsDetailsData();
        goodsDetailsData.setGoodsId(js.getString("goods_id"));
        goodsDetailsData.setFlag(js.getString("flag"));
        goodsDetailsData.setUserId(js.getString("user_id"));
        goodsDetailsData.setGoodsName(js.getString("goods_name"));
        goodsDetailsData.setPrice(js.getString("price"));
        goodsDetailsData.setChandi(js.getString("chandi"));
        goodsDetailsData.setChandi2(js.getString("chandi2"));
        goodsDetailsData.setLeixing(js.getString("leixing"));
        goodsDetailsData.setLeixing2(js.getString("leixing2"));
        goodsDetailsData.setGoodsIntroduce(js.getString("goods_introduce"));
        goodsDetailsData.setCreatetime(js.getString("createtime"));
        goodsDetailsData.setUpdatetime(js.getString("updatetime"));

        // All four arrays are plain string arrays in this response, so each loop below copies
        // elements through getString(i) with the shared counter i.
        JSONArray jsonArrayPic2 = js.getJSONArray("goods_pic2");
        JSONArray jsonArrayDetailsPic2 = js.getJSONArray("goods_details_pic2");
        JSONArray jsonArrayPic = js.getJSONArray("goods_pic");
        JSONArray jsonArrayDetailsPic = js.getJSONArray("goods_details_pic");

        int i;
        for(i = 0; i < jsonArrayPic2.size(); i ++){
            goodsPic2List.add(jsonArrayPic2.getString(i));
        }

        // Unlike getGoodsDetails, details-pic2 elements are taken as whole strings rather than by
        // an inner "pic" field.
        for(i = 0; i < jsonArrayDetailsPic2.size(); i ++){
            goodsDetailsPic2List.add(jsonArrayDetailsPic2.getString(i));
        }

        for(i = 0; i < jsonArrayPic.size(); i ++){
            goodsPicList.add(jsonArrayPic.getString(i));
        }

        for(i = 0; i < jsonArrayDetailsPic.size(); i ++){
            goodsDetailsPicList.add(jsonArrayDetailsPic.getString(i));
        }

        goodsDetailsData.setGoodsPic2(goodsPic2List);
        goodsDetailsData.setGoodsDetailsPic2(goodsDetailsPic2List);
        goodsDetailsData.setGoodsPic(goodsPicList);
        goodsDetailsData.setGoodsDetailsPic(goodsDetailsPicList);

        return goodsDetailsData;
    }

    /**
     * Binds the "data" array to OrderData beans through fastjson's reflective field mapping, not
     * by hand. The array is turned back into text first so that parseArray can create typed
     * instances.
     */
    public static List<OrderData> getMineGoodsOrderList(String json){
        // JSON keys map onto OrderData properties by fastjson's name matching. Keys with no
        // matching property are not mapped, and a missing "data" throws NullPointerException.
        List<OrderData> mineGoodsOrderList = JSON.parseArray(JSON.parseObject(json).getJSONArray("data").toJSONString(), OrderData.class);
        return mineGoodsOrderList;
    }

    /**
     * Single-order form of the same approach: the "data" object is re-serialized and then bound to
     * one OrderData.
     */
    public static OrderData getMineGoodsOrder(String json){
        OrderData orderData = JSON.parseObject(JSON.parseObject(json).getJSONObject("data").toJSONString(), OrderData.class);
        return orderData;
    }

    /**
     * Maps each "data" entry to a user's picture, nickname and uid for a list of people. "data"
     * must be an array, because there is no null guard.
     */
    public static List<DirectionData> getDirectionData(String json){
        JSONArray jsonArray = JSON.parseObject(json).getJSONArray("data");
        List<DirectionData> dataList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++){
            DirectionData data = new DirectionData();
            data.setUserPic(jsonArray.getJSONObject(i).getString("user_pic"));
            data.setNickname(jsonArray.getJSONObject(i).getString("nickname"));
            data.setUid(jsonArray.getJSONObject(i).getString("uid"));
            dataList.add(data);
        }
        return dataList;
    }

    /**
     * Returns only "data"."goods_id" from a save response, for example "42" for
     * {"data":{"goods_id":42}}, since getString turns a numeric value into text.
     */
    public static String getSavedGoodsId(String json){
        String goodsId = JSON.parseObject(json).getJSONObject("data").getString("goods_id");
        return goodsId;
    }

    /**
     * Maps book cards from "data", keeping the author's nickname and picture next to the book
     * fields. "jiage" and "time" are copied as the server's strings.
     */
    public static List<BookListBean> getHomeBookList(String jsonFromMsg){
        JSONArray js = JSONObject.parseObject(jsonFromMsg).getJSONArray("data");
        ArrayList<BookListBean> list = new ArrayList<>();
        int size = 0;
        if(js != null){
            size = js.size();
        }
        for (int i = 0; i < size; i++){
            JSONObject json = js.getJSONObject(i);
            BookListBean bookBean = new BookListBean();
            bookBean.setId(json.getString("id"));
            bookBean.setUid(json.getString("uid"));
            bookBean.setPic(json.getString("pic"));
            bookBean.setTitle(json.getString("title"));
            bookBean.setJiage(json.getString("jiage"));
            bookBean.setCreatetime(json.getString("createtime"));
            bookBean.setNickname(json.getString("nickname"));
            bookBean.setUser_pic(json.getString("user_pic"));
            bookBean.setTime(json.getString("time"));
            list.add(bookBean);
        }
        return list;
    }

    /**
     * Maps people for the home navigation list. Only id, picture, nickname, address and
     * "user_jieshao" are kept, and the null guard gives an empty list when "data" is missing.
     */
    public static List<NavigationListBean> getHomeNavigationList(String jsonFromMsg){
        JSONArray js = JSONObject.parseObject(jsonFromMsg).getJSONArray("data");
        ArrayList<NavigationListBean> list = new ArrayList<>();
        int size = 0;
        if(js != null){
            size = js.size();
        }
        for (int i = 0; i < size; i++){
            JSONObject json = js.getJSONObject(i);
            NavigationListBean navigationBean = new NavigationListBean();
            navigationBean.setId(json.getString("id"));
            navigationBean.setUser_pic(json.getString("user_pic"));
            navigationBean.setNickname(json.getString("nickname"));
            navigationBean.setUser_address(json.getString("user_address"));
            navigationBean.setUser_jieshao(json.getString("user_jieshao"));
            list.add(navigationBean);
        }
        return list;
    }

    /**
     * Maps destinations keyed with an "a_" prefix (id, title, picture) plus createtime into
     * DestinationBean, keeping the prefixed names.
     */
    public static List<DestinationBean> getHomeDestinationList(String jsonFromMsg){
        JSONArray js = JSONObject.parseObject(jsonFromMsg).getJSONArray("data");
        ArrayList<DestinationBean> list = new ArrayList<>();
        int size = 0;
        if(js != null){
            size = js.size();
        }
        for (int i = 0; i < size; i++){
            JSONObject json = js.getJSONObject(i);
            DestinationBean destinationBean = new DestinationBean();
            destinationBean.setA_id(json.getString("a_id"));
            destinationBean.setA_title(json.getString("a_title"));
            destinationBean.setA_pic(json.getString("a_pic"));
            destinationBean.setCreatetime(json.getString("createtime"));
            list.add(destinationBean);
        }
        return list;
    }

    /**
     * Maps themes with id and title. The nested "subordinate" value is kept as text rather than
     * parsed.
     */
    public static List<ThemeListBean> getThemeList(String jsonFromMsg){
        JSONArray js = JSONObject.parseObject(jsonFromMsg).getJSONArray("data");
        ArrayList<ThemeListBean> list = new ArrayList<>();
        int size = 0;
        if(js != null){
            size = js.size();
        }
        for (int i = 0; i < size; i++){
            JSONObject json = js.getJSONObject(i);
            ThemeListBean themeBean = new ThemeListBean();
            themeBean.setId(json.getString("id"));
            themeBean.setA_title(json.getString("a_title"));
            // getString turns a nested object or array into its JSON text, so callers must parse
            // this string again to use it.
            themeBean.setSubordinate(json.getString("subordinate"));
            list.add(themeBean);
        }
        return list;
    }

    /**
     * Same book fields as getHomeBookList, plus "collection" and "purchase", stored in
     * FindListBean.
     */
    public static List<FindListBean> getFindBookList(String jsonFromMsg){
        JSONArray js = JSONObject.parseObject(jsonFromMsg).getJSONArray("data");
        ArrayList<FindListBean> list = new ArrayList<>();
        int size = 0;
        if(js != null){
            size = js.size();
        }
        for (int i = 0; i < size; i++){
            JSONObject json = js.getJSONObject(i);
            FindListBean bookBean = new FindListBean();
            bookBean.setId(json.getString("id"));
            bookBean.setUid(json.getString("uid"));
            bookBean.setPic(json.getString("pic"));
            bookBean.setTitle(json.getString("title"));
            bookBean.setJiage(json.getString("jiage"));
            bookBean.setCreatetime(json.getString("createtime"));
            bookBean.setNickname(json.getString("nickname"));
            bookBean.setUser_pic(json.getString("user_pic"));
            bookBean.setTime(json.getString("time"));
            bookBean.setCollection(json.getString("collection"));
            bookBean.setPurchase(json.getString("purchase"));
            list.add(bookBean);
        }
        return list;
    }

    /**
     * Reuses FindListBean for a person-style record: user fields plus "uid" and "price". The
     * other book-only fields stay null.
     */
    public static List<FindListBean> getFindNavigatorList(String jsonFromMsg){
        JSONArray js = JSONObject.parseObject(jsonFromMsg).getJSONArray("data");
        ArrayList<FindListBean> list = new ArrayList<>();
        int size = 0;
        if(js != null){
            size = js.size();
        }
        for (int i = 0; i < size; i++){
            JSONObject json = js.getJSONObject(i);
            FindListBean navigatorBean = new FindListBean();
            navigatorBean.setId(json.getString("id"));
            navigatorBean.setUid(json.getString("uid"));
            navigatorBean.setUser_pic(json.getString("user_pic"));
            navigatorBean.setNickname(json.getString("nickname"));
            navigatorBean.setUser_address(json.getString("user_address"));
            navigatorBean.setUser_jieshao(json.getString("user_jieshao"));
            navigatorBean.setPrice(json.getString("price"));
            list.add(navigatorBean);
        }
        return list;
    }

    /**
     * Maps chat messages in server order. Each bean carries both "user_id" and "chat_id", along
     * with the sender's picture and nickname for display.
     */
    public static List<MessageListBean> getMessageList(String jsonFromMsg){
        JSONArray js = JSONObject.parseObject(jsonFromMsg).getJSONArray("data");
        ArrayList<MessageListBean> list = new ArrayList<>();
        int size = 0;
        if(js != null){
            size = js.size();
        }
        for (int i = 0; i < size; i++){
            JSONObject json = js.getJSONObject(i);
            MessageListBean messageBean = new MessageListBean();
            messageBean.setId(json.getString("id"));
            messageBean.setUser_id(json.getString("user_id"));
            messageBean.setChat_id(json.getString("chat_id"));
            messageBean.setContent(json.getString("content"));
            messageBean.setCreatetime(json.getString("createtime"));
            messageBean.setUpdatetime(json.getString("updatetime"));
            messageBean.setUser_pic(json.getString("user_pic"));
            messageBean.setNickname(json.getString("nickname"));
            list.add(messageBean);
        }
        return list;
    }

    /**
     * Builds the profile from the "data" object. Scalars are copied as strings, and "user_zt1" is
     * copied into a List<String> next to the scalar "user_zt". Both "data" and "user_zt1" must be
     * present; otherwise the dereference throws NullPointerException.
     */
    public static UserInfoBean getUserInfo(String jsonFromMsg){

        JSONObject js = JSONObject.parseObject(jsonFromMsg).getJSONObject("data");

        UserInfoBean info = new UserInfoBean();
        info.setUser_pic(js.getString("user_pic"));
        info.setUser_name(js.getString("user_name"));
        info.setNickname(js.getString("nickname"));
        info.setUser_xz(js.getString("user_xz"));
        info.setUser_xx(js.getString("user_xx"));
        info.setUser_address(js.getString("user_address"));
        info.setUser_zt(js.getString("user_zt"));
        info.setUser_aihao(js.getString("user_aihao"));
        info.setUser_jieshao(js.getString("user_jieshao"));
        info.setUser_jingyan(js.getString("user_jingyan"));
        info.setRz_flag(js.getString("rz_flag"));
        info.setName(js.getString("name"));
        info.setUser_sfzj(js.getString("user_sfzj"));
        info.setUser_yz(js.getString("user_yz"));
        info.setUser_dyz(js.getString("user_dyz"));
        info.setUser_money(js.getString("user_money"));
        info.setUser_address1(js.getString("user_address1"));
        info.setFans(js.getString("fans"));
        info.setFlow(js.getString("flow"));

        List<String> list = new ArrayList<>();
        // Each element is taken through getString, so non-string elements are stored in their text
        // form.
        JSONArray jsonArray = js.getJSONArray("user_zt1");
        for (int i = 0; i < jsonArray.size(); i++){
            list.add(jsonArray.getString(i));
        }

        info.setUser_zt1(list);

        info.setCard_number(js.getString("card_number"));
        info.setCardholder(js.getString("cardholder"));
        info.setOpening_bank(js.getString("opening_bank"));
        info.setMobile(js.getString("mobile"));

        return info;
    }

    /**
     * Maps release posts from "data": destination, channel and departure time, plus the poster's
     * uid, nickname, picture and address. An empty list is returned when "data" is missing.
     */
    public static List<ReleaseListBean> getReleaseList(String jsonFromMsg){
        JSONArray js = JSONObject.parseObject(jsonFromMsg).getJSONArray("data");
        ArrayList<ReleaseListBean> list = new ArrayList<>();
        int size = 0;
        if(js != null){
            size = js.size();
        }
        for (int i = 0; i < size; i++){
            JSONObject json = js.getJSONObject(i);
            ReleaseListBean releaseBean = new ReleaseListBean();
            releaseBean.setId(json.getString("id"));
            releaseBean.setDestination(json.getString("destination"));
            releaseBean.setChannel(json.getString("channel"));
            releaseBean.setDeparture_time(json.getString("departure_time"));
            releaseBean.setNickname(json.getString("nickname"));
            releaseBean.setUid(json.getString("uid"));
            releaseBean.setUser_pic(json.getString("user_pic"));
            releaseBean.setUser_address(json.getString("user_address"));
            list.add(releaseBean);
        }
        return list;
    }
}
