package com.galtavia.ZiYou;

import com.galtavia.ZiYou.bean.CityBean;
import com.galtavia.ZiYou.bean.FindListBean;
import com.galtavia.ZiYou.bean.UserInfoBean;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.order.bean.OrderData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * JsonUtil's parsers on edge replies: no data, the city tree of screen_id 1, code as number or text,
 * values that are not text and fields that are missing. Plain JVM calls: no Android class is touched.
 */
public class JsonUtilTest {

    /** Three regions of the city tree, the last one empty, shaped like the reply to screen_id 1. */
    private static final String CITY_TREE = "{\"code\":0,\"msg\":\"成功\",\"data\":["
            + "{\"id\":\"1\",\"a_title\":\"华北\",\"subordinate\":{\"1\":{\"charArray\":{"
            + "\"B\":[{\"id\":\"101\",\"a_title\":\"北京\"}],\"T\":[{\"id\":\"102\",\"a_title\":\"天津\"}]}}}},"
            + "{\"id\":2,\"a_title\":\"华东\",\"subordinate\":{\"1\":{\"charArray\":{"
            + "\"S\":[{\"id\":\"201\",\"a_title\":\"上海\"},{\"id\":\"204\",\"a_title\":\"苏州\"}],"
            + "\"H\":[{\"id\":\"202\",\"a_title\":\"杭州\"}]}}}},"
            + "{\"id\":\"3\",\"a_title\":\"西北\",\"subordinate\":{\"1\":{\"charArray\":[]}}}]}";

    @Test
    public void listParsersGiveEmptyListsWithoutData() {
        for (String reply : new String[]{"{\"code\":1,\"msg\":\"暂无数据\"}", "{\"code\":1,\"msg\":\"暂无数据\",\"data\":null}"}) {
            List<List<?>> lists = Arrays.<List<?>>asList(JsonUtil.getHomeBannerList(reply), JsonUtil.getHomeGoodsList(reply),
                    JsonUtil.getHomeBookList(reply), JsonUtil.getHomeNavigationList(reply), JsonUtil.getHomeDestinationList(reply),
                    JsonUtil.getCityLiftList(reply), JsonUtil.getCityRightList(reply, 1), JsonUtil.getGoodsFilterList(reply),
                    JsonUtil.getThemeList(reply), JsonUtil.getFindBookList(reply), JsonUtil.getFindNavigatorList(reply),
                    JsonUtil.getMessageList(reply), JsonUtil.getReleaseList(reply));
            for (List<?> list : lists) {
                assertEquals(reply, 0, list.size());
            }
        }
    }

    @Test
    public void codeAsNumberOrTextAndMsg() {
        assertEquals(0, JsonUtil.getCode("{\"code\":0,\"msg\":\"成功\",\"data\":[]}"));
        assertEquals(1000, JsonUtil.getCode("{\"code\":\"1000\",\"msg\":\"请先登录\"}"));
        assertEquals("请先登录", JsonUtil.getMsg("{\"code\":\"1000\",\"msg\":\"请先登录\"}"));
        assertNull(JsonUtil.getMsg("{\"code\":0}"));
    }

    @Test
    public void cityTreeGivesRegionsThenSectionsOfCities() {
        List<CityBean> regions = JsonUtil.getCityLiftList(CITY_TREE);
        assertEquals(3, regions.size());
        assertEquals("华北", regions.get(0).getCity_name());
        assertEquals("2", regions.get(1).getId());

        // Each letter of charArray is a header row with an empty id, followed by its cities.
        List<CityBean> east = JsonUtil.getCityRightList(CITY_TREE, 2);
        Map<String, List<String>> sections = new TreeMap<>();
        List<String> section = null;
        for (CityBean city : east) {
            if (city.getId().isEmpty()) {
                section = new ArrayList<>();
                sections.put(city.getCity_name(), section);
            } else {
                section.add(city.getId() + " " + city.getCity_name());
            }
        }
        assertEquals(5, east.size());
        assertEquals("{H=[202 杭州], S=[201 上海, 204 苏州]}", sections.toString());
        assertEquals(0, JsonUtil.getCityRightList(CITY_TREE, 9).size());
        // A region without cities sends charArray as an empty array.
        assertEquals(0, JsonUtil.getCityRightList(CITY_TREE, 3).size());
    }

    @Test
    public void recordsTakeValuesAsTextAndLeaveMissingFieldsNull() {
        FindListBean book = JsonUtil.getFindBookList("{\"code\":0,\"data\":[{\"id\":9,\"title\":\"川西环线自驾\",\"jiage\":20.5}]}").get(0);
        assertEquals("9", book.getId());
        assertEquals("20.5", book.getJiage());
        assertNull(book.getNickname());

        // user/index sends the fan and follow counts as numbers and the themes as an array.
        UserInfoBean me = JsonUtil.getUserInfo("{\"code\":0,\"data\":{\"nickname\":\"小鹿\",\"fans\":3,\"flow\":0,"
                + "\"user_zt1\":[\"美食\",\"自然风光\"]}}");
        assertEquals("3", me.getFans());
        assertEquals("0", me.getFlow());
        assertEquals(Arrays.asList("美食", "自然风光"), me.getUser_zt1());
        assertNull(me.getMobile());

        assertEquals("12", JsonUtil.getSavedGoodsId("{\"code\":0,\"data\":{\"goods_id\":12}}"));
        // Orders bind by name: order_id fills orderId; unknown keys are dropped.
        List<OrderData> orders = JsonUtil.getMineGoodsOrderList("{\"code\":0,\"data\":[{\"order_id\":\"3\",\"goods_name\":\"茶\","
                + "\"status\":\"1\",\"seller_id\":\"2\"}]}");
        assertEquals("3", orders.get(0).getOrderId());
        assertEquals("茶", orders.get(0).getGoodsName());
        assertTrue(JsonUtil.getMineGoodsOrderList("{\"code\":0,\"data\":[]}").isEmpty());

        // Goods details carry their detail pictures as {pic}; the editable record as plain URLs.
        assertEquals(Arrays.asList("http://h/d.png"), JsonUtil.getGoodsDetails("{\"code\":0,\"data\":{\"goods_id\":\"1\","
                + "\"goods_pic2\":[\"http://h/a.png\"],\"goods_details_pic2\":[{\"pic\":\"http://h/d.png\"}]}}").getGoodsDetailsPic2());
        assertEquals(Arrays.asList("http://h/d.png"), JsonUtil.getPublishedGoodsDetails("{\"code\":0,\"data\":{\"goods_id\":\"1\","
                + "\"goods_pic2\":[],\"goods_details_pic2\":[\"http://h/d.png\"],\"goods_pic\":[],\"goods_details_pic\":[\"/d.png\"]}}")
                .getGoodsDetailsPic2());
    }
}
