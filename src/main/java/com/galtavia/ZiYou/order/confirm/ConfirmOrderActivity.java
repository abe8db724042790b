/*
 * Shows a buy-now order preview and places the order. init reads the goods id and quantity from
 * the launching Intent, and each onResume requests a preview with the token, those values and the
 * current addressId. handleMsg fills the address block, goods row and total from the reply, and
 * keeps the server's goods id and the first address id. Tapping an address view clears addressId
 * and opens the address list, so the next resume reloads the preview. The pay button posts the
 * same fields plus the note; on success the page opens the returned order in a web view and closes
 * itself.
 */
package com.galtavia.ZiYou.order.confirm;

import android.content.Intent;
import android.os.Message;
import android.support.constraint.Group;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.activity.WebViewActivity;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.order.address.AddressListActivity;
import com.galtavia.ZiYou.order.bean.ConfirmOrderData;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ConfirmOrderActivity extends BaseActivity {

    private Toolbar tbConfirmOrderActivity;
    //收货地址相关信息
    private Group addressGroup;
    private TextView tvName, tvPhone, tvAddress;
    private Button btnAddAddress;

    private ImageView ivGoodsPic;

    private TextView tvGoodsName, tvGoodsNum, tvTotalPrice;

    private EditText etNote;
    private Button btnConfirmPay;
    /**
     * goodsId and goodsNum start as the Intent extras. goodsId is replaced by the id in each
     * successful preview reply, and goodsNum never changes; both go into the preview and submit
     * requests.
     */
    private String token, goodsId, goodsNum;
    /**
     * Holds the last successful preview reply and is read only inside handleMsg.
     */
    private ConfirmOrderData confirmOrderData;
    //选中的收货地址的id
    private String addressId = "";

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_confirm_order);
    }

    @Override
    protected void init() {
        initView();
        // getStringExtra gives null for a missing extra, and a null is then stored and passed into
        // both request maps.
        goodsId = getIntent().getStringExtra("goods_id");
        goodsNum = getIntent().getStringExtra("goods_num");
        // Shows the bare quantity until the preview reply rewrites it with an "x" prefix.
        tvGoodsNum.setText(goodsNum);
    }

    private void initView() {
        // The token is read once here, so the preview and submit requests both use the value saved
        // when the page was set up.
        token = SharedPreferencesUtil.getToken(this);
        tbConfirmOrderActivity = findViewById(R.id.tb_activity_confirm_order);
        tvGoodsName = findViewById(R.id.tv_goods_name_activity_confirm_order);
        tvGoodsNum = findViewById(R.id.tv_num_activity_confirm_order);
        tvName = findViewById(R.id.tv_name_activity_confirm_order);
        tvPhone = findViewById(R.id.tv_phone_activity_confirm_order);
        tvAddress = findViewById(R.id.tv_address_activity_confirm_order);
        addressGroup = findViewById(R.id.gp_address_activity_confirm_order);
        btnAddAddress = findViewById(R.id.btn_add_address_activity_confirm_order);
        btnConfirmPay = findViewById(R.id.btn_pay_activity_confirm_order);
        ivGoodsPic = findViewById(R.id.iv_activity_confirm_order);
        tvTotalPrice = findViewById(R.id.tv_price_total_activity_confirm_order);
        etNote = findViewById(R.id.et_note_activity_confirm_order);

        // Clicks land in onClick, which acts on the add button, the three address texts and the
        // pay button.
        addressGroup.setOnClickListener(this);
        btnAddAddress.setOnClickListener(this);
        btnConfirmPay.setOnClickListener(this);
        tvName.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        tvAddress.setOnClickListener(this);

        tbConfirmOrderActivity.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on first display and again on every return to this page, for example back
        // from the address list. The preview is therefore refetched each time with whatever
        // addressId holds then.
        getConfirmOrderInfo();
    }

    @Override
    public void onClick(View v) {
        // The Intent is only used by the address case; the pay case never reads it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_add_address_activity_confirm_order:
            case R.id.tv_name_activity_confirm_order:
            case R.id.tv_phone_activity_confirm_order:
            case R.id.tv_address_activity_confirm_order:
                //选择收货地址
                // The list has no pick mode: back from it, the preview asks for the default address.
                addressId = "";
                intent.setClass(this, AddressListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_pay_activity_confirm_order:
                submitOrder();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case TagConfig.TAG_SUBMIT_ORDER:
                //商品下单
                int code = JsonUtil.getCode(getJsonFromMsg(msg));
                if (code == 0) {
                    String orderId = JSON.parseObject(getJsonFromMsg(msg)).getJSONObject("data").getString("order_id");
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("order_id", orderId);
                    // The web view gets a relative path built from the id, so order 57 gives
                    // /find/purchase2/order_id/57, with is_goods set to "1".
                    intent.putExtra("url", "/find/purchase2/order_id/" + orderId);
                    intent.putExtra("is_goods", "1");
                    startActivity(intent);
                    // Closing here means back from the web view does not return to an already
                    // submitted preview.
                    finish();
                } else {
                    // On a nonzero code the server's message is shown and the page stays open for
                    // another try.
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            case TagConfig.TAG_BUY_NOW_ORDER_INFO:
                //获取确认订单信息
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    confirmOrderData = JsonUtil.getConfirmOrderInfo(getJsonFromMsg(msg));
                    // The server's goods id replaces the Intent value, so submitOrder sends the id
                    // from the latest preview.
                    goodsId = confirmOrderData.getGoodsId();
                    // An empty address list shows only the add button and leaves addressId
                    // unchanged. Otherwise the first entry is shown and its id becomes the address
                    // that the order is placed with.
                    if (confirmOrderData.getAddressInfo().size() <= 0) {
                        addressGroup.setVisibility(View.GONE);
                        btnAddAddress.setVisibility(View.VISIBLE);
                    } else {
                        addressGroup.setVisibility(View.VISIBLE);
                        btnAddAddress.setVisibility(View.GONE);
                        tvName.setText(confirmOrderData.getAddressInfo().get(0).getName());
                        tvAddress.setText(confirmOrderData.getAddressInfo().get(0).getAddress());
                        tvPhone.setText(confirmOrderData.getAddressInfo().get(0).getMobile());
                        addressId = confirmOrderData.getAddressInfo().get(0).getAddressId();
                    }
                    tvGoodsName.setText(confirmOrderData.getGoodsName());
                    // The quantity extra gets an "x" prefix, so "2" shows as "x2".
                    tvGoodsNum.setText(TextUtils.concat("x", goodsNum));
                    Glide.with(this).load(confirmOrderData.getGoodsPic()).into(ivGoodsPic);
                    // The total comes from the server's allprice after a fixed label, so "99.00"
                    // shows as 实付款：¥99.00.
                    tvTotalPrice.setText(TextUtils.concat("实付款：¥", confirmOrderData.getAllprice()));
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取确认订单信息
     */
    private void getConfirmOrderInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("goods_id", goodsId);
        map.put("goods_sum", goodsNum);
        map.put("address_id", addressId);
        // The preview is a GET. The address_id is an empty string when no address has been picked
        // or loaded yet.
        getData(TagConfig.TAG_BUY_NOW_ORDER_INFO, UrlStringConfig.URL_CONFIRM_ORDER_INFO, map, dialog, HTTP_METHOD.GET);
    }

    /**
     * 商品下单
     */
    private void submitOrder() {
        Map<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("goods_id", goodsId);
        map.put("goods_sum", goodsNum);
        map.put("address_id", addressId);
        // The note is sent as typed and is an empty string if the field was left blank.
        map.put("beizhu", etNote.getText().toString());
        // The order is POSTed, and its reply comes back to handleMsg under TAG_SUBMIT_ORDER.
        getData(TagConfig.TAG_SUBMIT_ORDER, UrlStringConfig.URL_SUBMIT_ORDER, map, dialog, HTTP_METHOD.POST);
    }


}
