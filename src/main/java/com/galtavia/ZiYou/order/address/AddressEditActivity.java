/*
 * Lets the user create a new delivery address or edit an existing one. When an "address_id" extra
 * is passed, the screen loads that address from the server and fills the form; without it, the
 * submit button adds a new address. Province, city and district come from a three-level picker
 * built from an assets JSON file and are kept in the sheng, city and qu fields, which are posted
 * together with the typed name, phone, street address and default flag. Server replies arrive
 * through handleMsg keyed by request tag, and a successful add or edit closes the screen.
 */
package com.galtavia.ZiYou.order.address;

import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.order.bean.AddressData;
import com.galtavia.ZiYou.order.bean.JsonBean;
import com.galtavia.ZiYou.utils.GetJsonDataUtil;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressEditActivity extends BaseActivity {


    /**
     * address_id stays null unless the launching intent supplied it; whether it is empty decides
     * between add mode and edit mode, both in init and on the submit button.
     */
    private String token, address_id;
    private EditText etName, etPhone, etCity, etAddress;
    private TextView tvAdd;
    private CheckBox cbIsDefault;
    private Toolbar tbAddressEdit;
    private OptionsPickerView pvOptions;
    private String useriId;  //用户ID
    /**
     * These start empty and are set only by a picker selection or by loaded address info, so a
     * submit with neither sends empty strings for "sheng", "shi" and "xian".
     */
    private String sheng = "", city = "", qu = "";//省,市,区
    /**
     * Sent as "is_default"; it changes only when the checkbox is tapped or when an existing
     * address is loaded, not whenever the checkbox state is changed in code.
     */
    private String defaultStr = "1";//是否默认

    @Override
    protected void setOnCreate() {
        token = SharedPreferencesUtil.getToken(this);
        setContentView(R.layout.activity_address_edit);
        if (getIntent().getStringExtra("address_id") != null) {
            address_id = getIntent().getStringExtra("address_id");
        }
    }

    @Override
    protected void init() {
        tbAddressEdit = (Toolbar) findViewById(R.id.tb_activity_address_edit);
        etName = (EditText) findViewById(R.id.add_address_name);
        etPhone = (EditText) findViewById(R.id.add_address_phone);
        etCity = (EditText) findViewById(R.id.add_address_city);
        etAddress = (EditText) findViewById(R.id.add_address_address);
        cbIsDefault = (CheckBox) findViewById(R.id.add_address_cb);
        tvAdd = (TextView) findViewById(R.id.add_address_but);

        initClick();
        // Builds pvOptions, which must exist before the city field is tapped, since onClick calls
        // pvOptions.show() with no null check.
        initJsonData();//初始化城市
        // Only in edit mode is the existing record fetched; its reply is handled under
        // TAG_ADDRESS_INFO.
        if (!TextUtils.isEmpty(address_id)) {
            getAddressInfo();
        }
    }

    private void initClick() {
        tbAddressEdit.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etCity.setOnClickListener(this);
        cbIsDefault.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address_city:
                pvOptions.show();
                break;
            case R.id.add_address_cb:
                // Reads the checkbox after the click has toggled it, so the flag follows the
                // visible state: checked gives "1", unchecked "0".
                defaultStr = cbIsDefault.isChecked() ? "1" : "0";
                break;
            case R.id.add_address_but:
                if (TextUtils.isEmpty(address_id)) {
                    addAddress();
                } else {
                    saveEditedAddress();
                }
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case TagConfig.TAG_ADD_ADDRESS:
            case TagConfig.TAG_EDIT_ADDRESS:
                // Add and edit replies are treated alike: code 0 shows the server message and
                // finishes, any other code only shows the message and keeps the form open for
                // correction.
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                    finish();
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            case TagConfig.TAG_ADDRESS_INFO:
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    AddressData data = JsonUtil.getAddressInfo(getJsonFromMsg(msg));
                    etName.setText(data.getConsignee());
                    etAddress.setText(data.getAddress());
                    // Besides filling the visible fields, the region names and default flag are
                    // copied into sheng, city, qu and defaultStr, so saving without touching the
                    // picker or checkbox resubmits the stored values.
                    etCity.setText(data.combineCityStr());
                    etPhone.setText(data.getMobile());
                    cbIsDefault.setChecked(data.getIsDefaultBoolean());
                    sheng = data.getSheng();
                    city = data.getShi();
                    qu = data.getQu();
                    defaultStr = data.getIsDefault();
                    useriId = data.getUserId();
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
        }
    }

    private void getAddressInfo(){
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("address_id", address_id);
        getData(TagConfig.TAG_ADDRESS_INFO, UrlStringConfig.URL_ADDRESS_INFO, map, dialog, HTTP_METHOD.GET);
    }

    /**
     * 保存编辑过后的地址
     */
    private void saveEditedAddress() {
        // Same fields as addAddress plus address_id, posted to the edit endpoint; form text is
        // sent as typed, with no checks on this side.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("address_id", address_id);
        map.put("name", etName.getText().toString());
        map.put("mobile", etPhone.getText().toString());
        map.put("sheng", sheng);
        map.put("shi", city);
        map.put("xian", qu);
        map.put("address", etAddress.getText().toString());
        map.put("is_default", defaultStr);
        getData(TagConfig.TAG_EDIT_ADDRESS, UrlStringConfig.URL_EDIT_ADDRESS, map, dialog, HTTP_METHOD.POST);

    }

    /**
     * 添加地址
     */
    private void addAddress() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("name", etName.getText().toString());
        map.put("mobile", etPhone.getText().toString());
        map.put("sheng", sheng);
        map.put("shi", city);
        map.put("xian", qu);
        map.put("address", etAddress.getText().toString());
        map.put("is_default", defaultStr);
        getData(TagConfig.TAG_ADD_ADDRESS, UrlStringConfig.URL_ADD_ADDRESS, map, dialog, HTTP_METHOD.POST);
    }

    private void showCity() {
        //选项选择器
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override

            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                options1Items.get(options1).getPickerViewText();
                sheng = options1Items.get(options1).getPickerViewText();
                city = options2Items.get(options1).get(option2);
                qu = options3Items.get(options1).get(option2).get(options3);

                // The field shows the three names joined by single spaces; with the empty district
                // placeholder the text ends in a trailing space.
                String address = options1Items.get(options1).getPickerViewText()
                        + " " + options2Items.get(options1).get(option2)
                        + " " + options3Items.get(options1).get(option2).get(options3)
                        ;
                etCity.setText(address);
            }
        })

                .setContentTextSize(18)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
    }


    /**
     * Field initializers run before init, so these lists exist when initJsonData fills them; index
     * i in all three lists refers to the same province.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private void initJsonData() {//解析数据
        // Each parsed JsonBean is one province with its city list, and each city carries an area
        // list that may be null or empty.
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean> jsonBean = new ArrayList<>(JSON.parseArray(JsonData, JsonBean.class));//用fastjson转成实体
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArealist() == null ||
                        jsonBean.get(i).getCityList().get(c).getArealist().size() == 0) {
                    // An empty-string entry gives every city at least one district, so the third
                    // level never has an empty list for a valid city index.
                    City_AreaList.add("");
                } else {
                    for (int p = 0; p < jsonBean.get(i).getCityList().get(c).getArealist().size(); p++) {
                        City_AreaList.add(jsonBean.get(i).getCityList().get(c).getArealist().get(p).getName());
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            // Appended once per province in the same order as options1Items, keeping the three
            // levels aligned by index.
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
        // The picker is built only after all three lists are filled, since setPicker receives them
        // directly.
        showCity();
    }


}
