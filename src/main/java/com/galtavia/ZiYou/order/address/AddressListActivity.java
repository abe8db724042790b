/*
 * Shows the user's saved addresses in a RecyclerView and lets them add, delete or mark one as
 * default. The list is fetched from the server on every onResume, so it is refreshed after
 * returning from AddressEditActivity. Delete and set-default clicks come from the adapter
 * callbacks; the activity posts the request, remembers the row position and the new default
 * status, and changes the adapter only when handleMsg receives a success code for that tag.
 * Failures just show the server message.
 */
package com.galtavia.ZiYou.order.address;

import android.content.Intent;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.order.adapter.AddressListAdapter;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;

import java.util.Map;

public class AddressListActivity extends BaseActivity implements AddressListAdapter.OnItemClickListener {
    private ImageButton btnBack;
    private Button btnAdd;
    private RecyclerView rvAddress;
    private AddressListAdapter listAdapter;
    private String token;
    /**
     * Position of the row from the most recent delete or set-default click; it is read back in
     * handleMsg, so a second click before the first reply is handled replaces it.
     */
    private int currentPosition;
    /**
     * The is_default value of the latest set-default request, passed to the adapter with
     * currentPosition on success.
     */
    private String statusStr;

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_address_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here instead of once in init makes additions or edits made in
        // AddressEditActivity appear when this screen returns to the foreground.
        getAddressList();
    }

    @Override
    protected void init() {
        token = SharedPreferencesUtil.getToken(this);
        btnBack = (ImageButton) findViewById(R.id.btn_back_activity_address_list);
        btnAdd = (Button) findViewById(R.id.btn_add_activity_address_list);
        rvAddress = (RecyclerView) findViewById(R.id.rv_activity_address_list);
        listAdapter = new AddressListAdapter();
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        rvAddress.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(this);
        btnAdd.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_activity_address_list:
                // Started without an "address_id" extra, so AddressEditActivity opens in add mode.
                startActivity(new Intent(this, AddressEditActivity.class));
                break;
            case R.id.btn_back_activity_address_list:
                finish();
                break;

        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case TagConfig.TAG_ADDRESS_LIST:
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    // Replaces the adapter's whole data set and redraws every row.
                    listAdapter.setDataList(JsonUtil.getAddressList(getJsonFromMsg(msg)));
                    listAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            case TagConfig.TAG_DEL_ADDRESS:
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    // The row is removed locally by its stored position instead of reloading the
                    // list from the server.
                    listAdapter.deleteAddressItem(currentPosition);
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            case TagConfig.TAG_DEFAULT_ADDRESS:
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    listAdapter.setDefault(statusStr, currentPosition);
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
        }
    }

    /**
     * 获取地址列表
     */
    private void getAddressList() {
        // Only the token is needed to list the user's addresses.
        Map<String, String> map = new ArrayMap<>();
        map.put("token", token);
        getData(TagConfig.TAG_ADDRESS_LIST, UrlStringConfig.URL_ADDRESS_LIST, map, dialog, HTTP_METHOD.GET);
    }

    /**
     * 删除地址
     */
    private void deleteAddress(String address_id) {
        Map<String, String> map = new ArrayMap<>();
        map.put("address_id", address_id);
        map.put("token", token);
        getData(TagConfig.TAG_DEL_ADDRESS, UrlStringConfig.URL_DEL_ADDRESS, map, dialog, HTTP_METHOD.POST);
    }

    /**
     * 设为默认地址  address_id=&is_default  is_default:0非默认，1默认
     */
    private void setDefault(String is_default, String address_id) {
        Map<String, String> map = new ArrayMap<>();
        map.put("address_id", address_id);
        map.put("is_default", is_default);
        map.put("token", token);
        getData(TagConfig.TAG_DEFAULT_ADDRESS, UrlStringConfig.URL_DEFAULT_ADDRESS, map, dialog, HTTP_METHOD.POST);
    }

    @Override
    public void onDeleteClick(String address_id, final int position) {
        deleteAddress(address_id);
        // currentPosition is read only in handleMsg for TAG_DEL_ADDRESS, to pick the row to
        // remove.
        currentPosition = position;
    }

    @Override
    public void onSetDefaultClick(String is_default, String address_id, int position) {
        setDefault(is_default, address_id);
        // Stored so handleMsg can tell the adapter which status to show for this row once the
        // server confirms.
        statusStr = is_default;
        currentPosition = position;
    }
}
