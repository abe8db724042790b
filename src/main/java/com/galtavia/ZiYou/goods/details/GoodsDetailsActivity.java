/*
 * Shows one goods item's details, fetched by id, and offers buy, share, chat and back actions.
 * setOnCreate reads the "goods_id" extra. init wires the views and sends a GET request tagged
 * TAG_GOODS_DETAILS with the stored token. The base class delivers the reply to handleMsg, which
 * fills the adapter, keeps the seller's user id for chat, adds title and content to the share
 * intent, and reveals the view group. Buy opens a quantity popup, and its confirm callback starts
 * order confirmation with the quantity and the id. Chat and share read state that only a
 * successful reply fills in.
 */
package com.galtavia.ZiYou.goods.details;

import android.content.Intent;
import android.os.Message;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.activity.ShareActivity;
import com.galtavia.ZiYou.activity.WebViewActivity;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.goods.adapter.GoodsDetailsAdapter;
import com.galtavia.ZiYou.goods.bean.GoodsDetailsData;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.order.confirm.ConfirmOrderActivity;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;
import com.galtavia.ZiYou.view.BuyNowPopup;

import java.util.HashMap;
import java.util.Map;

public class GoodsDetailsActivity extends BaseActivity implements BuyNowPopup.ConfirmListener {

    private GoodsDetailsAdapter detailsAdapter;
    private RecyclerView rvGoodsDetails;
    private ImageButton btnActionBack;
    private Button btnShare, btnChat;
    /**
     * goodsId starts empty, but setOnCreate replaces it with the intent extra, which is null when
     * the extra is absent.
     */
    private String token, goodsId = "", userId;
    private Group gpGoodsDetails;
    private BuyNowPopup buyNowPopup;
    /**
     * Created once in init and filled in handleMsg, so every share tap reuses the same intent
     * carrying the latest details.
     */
    private Intent shareIntent;

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_goods_details);
        goodsId = getIntent().getStringExtra("goods_id");
    }

    @Override
    protected void init() {
        token = SharedPreferencesUtil.getToken(this);
        // Must exist before getGoodsDetails runs, because the reply writes its extras into this
        // intent.
        shareIntent = new Intent(this, ShareActivity.class);
        detailsAdapter = new GoodsDetailsAdapter();
        rvGoodsDetails = findViewById(R.id.rv_activity_goods_details);
        btnActionBack = findViewById(R.id.btn_back_activity_goods_details);
        btnShare = findViewById(R.id.btn_share_activity_goods_details);
        findViewById(R.id.btn_buy_now_activity_goods_details).setOnClickListener(this);
        btnShare.setOnClickListener(this);
        // Back has its own listener and does not go through the shared onClick switch.
        btnActionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rvGoodsDetails.setLayoutManager(new LinearLayoutManager(this));
        rvGoodsDetails.setAdapter(detailsAdapter);
        btnChat = findViewById(R.id.btn_contract_activity_goods_details);
        btnChat.setOnClickListener(this);
        gpGoodsDetails = findViewById(R.id.group_activity_goods_details);
        buyNowPopup = new BuyNowPopup(this);
        buyNowPopup.setConfirmListener(this);
        // Called last so that every view, the adapter and the share intent exist when the reply
        // arrives.
        getGoodsDetails();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_buy_now_activity_goods_details :
                buyNowPopup.showPopup();
                break;
            case R.id.btn_share_activity_goods_details:
                startActivity(shareIntent);
                break;
            case R.id.btn_contract_activity_goods_details:
                Intent intent = new Intent(this, WebViewActivity.class);
                // The chat path is relative and keyed by the seller id from the details reply;
                // before that reply, userId is still unset.
                intent.putExtra("url", "/notice/chat/chat_id/" + userId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == TagConfig.TAG_GOODS_DETAILS) {
            // Code 0 means success. Any other code shows the server message and leaves the details
            // group hidden.
            if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                GoodsDetailsData detailsData = JsonUtil.getGoodsDetails(getJsonFromMsg(msg));
                userId = detailsData.getUserId();
                detailsAdapter.setData(detailsData);
                detailsAdapter.notifyDataSetChanged();
                shareIntent.putExtra("title", detailsData.getGoodsName());
                shareIntent.putExtra("content", detailsData.getGoodsIntroduce());
                shareIntent.putExtra("webUrl", UrlStringConfig.baseUrl + "/Download/index.html");
                // The group stays hidden until details have loaded, so the buttons inside it only
                // appear once the data is there.
                gpGoodsDetails.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
            }
        }
    }

    private void getGoodsDetails() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("goods_id", goodsId);
        getData(TagConfig.TAG_GOODS_DETAILS, UrlStringConfig.URL_GOODS_DETAILS,
                map, dialog, HTTP_METHOD.GET);
    }

    @Override
    public void onConfirmClick(String num) {
        // num is the quantity picked in the popup, passed on as a string.
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra("goods_num", num);
        intent.putExtra("goods_id", goodsId);
        startActivity(intent);
    }
}
