/*
 * Shows one goods order and offers the next step for it. init reads the token and the order_id
 * extra, binds the views and requests the details. handleMsg fills the views and picks the button
 * from the status: "1" labels it for payment, "2" for receipt confirmation, and any other status
 * hides it. onClick reads the same status from the stored orderData and either opens the web
 * payment page or sends the receipt request. A successful receipt reply closes the page.
 */
package com.galtavia.ZiYou.order.details;

import android.content.Intent;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.activity.WebViewActivity;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.order.bean.OrderData;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;

import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GoodsOrderDetailsActivity extends BaseActivity {

    private Toolbar tbGoodsDetails;
    private ImageView ivGoods;
    private TextView tvGoodsName, tvOrderStatus, tvGoodsNum, tvOrderSn, tvPhone,
            tvAddress, tvReceiver, tvNote, tvOrderTime, tvOrderPrice;
    private Button btnConfirm;
    private String token;
    private String orderId;
    /**
     * This stays null until a details reply succeeds, which is why onClick checks it before
     * reading the status.
     */
    private OrderData orderData;

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_goods_order_details);
    }

    @Override
    protected void init() {
        token = SharedPreferencesUtil.getToken(this);
        // Without an order_id extra, orderId stays null and is sent as such in both requests.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("order_id");
        }
        tbGoodsDetails = findViewById(R.id.tb_activity_goods_order_details);
        tbGoodsDetails.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivGoods = findViewById(R.id.iv_item_mine_goods_order);
        tvGoodsName = findViewById(R.id.tv_name_item_mine_goods_order);
        tvOrderStatus = findViewById(R.id.tv_status_item_goods_published);
        tvGoodsNum = findViewById(R.id.tv_num_item_mine_goods_order);

        tvOrderSn = findViewById(R.id.tv_sn_activity_goods_order_details);
        tvPhone = findViewById(R.id.tv_phone_activity_goods_order_details);
        tvAddress = findViewById(R.id.tv_address_activity_goods_order_details);
        tvNote = findViewById(R.id.tv_note_activity_goods_order_details);
        tvReceiver = findViewById(R.id.tv_receiver_activity_goods_order_details);
        tvOrderTime = findViewById(R.id.tv_time_activity_goods_order_details);
        tvOrderPrice = findViewById(R.id.tv_price_activity_goods_order_details);
        btnConfirm = findViewById(R.id.btn_confirm_activity_goods_order_details);
        btnConfirm.setOnClickListener(this);
        // Details are requested only from init, and nothing in this class refetches them
        // afterwards.
        getOrderInfo();
    }

    @Override
    public void onClick(View v) {
        // Status "1" opens the payment page, as the order list's pay button does; "2" triggers the
        // receipt confirmation. Before the details arrive, a tap does nothing.
        switch (orderData == null ? "" : orderData.getStatus()) {
            case "1":
                //在网页中支付
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("order_id", orderId);
                intent.putExtra("url", "/find/purchase2/order_id/" + orderId);
                intent.putExtra("is_goods", "1");
                startActivity(intent);
                break;
            case "2":
                orderReceived(orderId);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case TagConfig.TAG_MINE_GOODS_ORDERS_INTO:
                //获取订单信息
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    // The reply replaces orderData, and that sets which action the button
                    // performs.
                    orderData = JsonUtil.getMineGoodsOrder(getJsonFromMsg(msg));
                    tvAddress.setText(orderData.getAddress());
                    tvGoodsName.setText(orderData.getGoodsName());
                    tvReceiver.setText(orderData.getName());
                    tvOrderTime.setText(orderData.getTime());
                    // The price gets a yuan sign, so "99.00" shows as ¥99.00, and the quantity
                    // gets an "x" prefix.
                    tvOrderPrice.setText(TextUtils.concat("¥", orderData.getAllprice()));
                    tvOrderSn.setText(orderData.getOrderSn());
                    tvOrderStatus.setText(orderData.getStatusStr());
                    tvNote.setText(orderData.getBeizhu());
                    tvGoodsNum.setText(TextUtils.concat("x", orderData.getSum()));
                    tvPhone.setText(orderData.getMobile());

                    // Glide first shows a half-size thumbnail over a background-colour
                    // placeholder, then draws the image with corners rounded by 20 and no margin.
                    Glide.with(this).load(orderData.getGoodsPic()).thumbnail(0.5f).placeholder(R.color
                            .background).bitmapTransform(new RoundedCornersTransformation(this, 20, 0)).into(ivGoods);
                    // TextUtils.equals handles a null status, which falls to the else branch and
                    // hides the button.
                    if (TextUtils.equals("1", orderData.getStatus())) {
                        btnConfirm.setText("去支付");
                    } else if (TextUtils.equals("2", orderData.getStatus())) {
                        btnConfirm.setText("确认收货");
                    } else {
                        btnConfirm.setVisibility(View.GONE);
                    }

                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            // Both codes mean receipt confirmation. This class only sends TAG_MINE_GOODS_ORDERS_RECEIVED.
            case TagConfig.TAG_MINE_GOODS_ORDERS_CANCEL:
            case TagConfig.TAG_MINE_GOODS_ORDERS_RECEIVED:
                //确认收货
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    // Success closes the page and shows the server's message; on failure the
                    // message shows and the page stays open.
                    finish();
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获得订单详情
     */
    private void getOrderInfo() {
        Map<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("order_id", orderId);
        // The details are fetched by GET, and the reply arrives in handleMsg under
        // TAG_MINE_GOODS_ORDERS_INTO.
        getData(TagConfig.TAG_MINE_GOODS_ORDERS_INTO, UrlStringConfig.URL_MINE_GOODS_ORDERS_INTO, map, dialog, HTTP_METHOD.GET);
    }

    /**
     * 订单确认收货
     *
     * @param orderId
     */
    private void orderReceived(String orderId) {
        // The parameter shadows the field; onClick passes the field, so both hold the same id.
        Map<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("order_id", orderId);
        // Receipt confirmation is also a GET, carrying only the token and order id.
        getData(TagConfig.TAG_MINE_GOODS_ORDERS_RECEIVED, UrlStringConfig.URL_MINE_GOODS_ORDERS_RECEIVED, map, dialog, HTTP_METHOD.GET);
    }
}
