/*
 * Shows a list fetched from the server for the stored token and, when an item's confirm button is
 * clicked, posts that item's user id together with the goods id this screen was opened with. init
 * builds the toolbar and list, then starts the list request. Both requests go through getData with
 * their own tag, and handleMsg tells the replies apart by that tag. A successful list reply fills
 * the adapter; a successful post closes the screen. The goods id and the token are read once in
 * init and reused by every later post.
 */
package com.galtavia.ZiYou.goods.directionlist;

import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.goods.adapter.DirectionListAdapter;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;

import java.util.Map;

public class DirectionListActivity extends BaseActivity implements DirectionListAdapter.ItemClickListener {

    private Toolbar tbDirectionList;
    private RecyclerView rvDirectionList;
    private DirectionListAdapter listAdapter;
    /**
     * Read once in init from shared preferences and sent with both requests, so a token saved
     * later is not seen by this screen.
     */
    private String token;
    /**
     * Taken from the "goods_id" intent extra; if the launching intent lacks it, getStringExtra
     * gives null and that null goes into the publish map.
     */
    private String goodsId;

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_direction_list);
    }

    @Override
    protected void init() {
        token = SharedPreferencesUtil.getToken(this);
        tbDirectionList = findViewById(R.id.tb_activity_direction_list);
        tbDirectionList.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvDirectionList = findViewById(R.id.rv_activity_direction_list);
        goodsId = getIntent().getStringExtra("goods_id");
        listAdapter = new DirectionListAdapter();
        listAdapter.setItemClickListener(this);
        rvDirectionList.setAdapter(listAdapter);
        rvDirectionList.setLayoutManager(new LinearLayoutManager(this));
        rvDirectionList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Runs after the adapter and click listener are attached, so the direction-list reply always has an
        // adapter to fill.
        getDirectionList();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            // TAG_GOODS_PUBLISH_DIRECTION_LIST is the request code set in getDirectionList. Code
            // 0 is success; any other code only shows the server message.
            case TagConfig.TAG_GOODS_PUBLISH_DIRECTION_LIST:
                // The reply is parsed separately for the code and for the data or message, once
                // per JsonUtil call.
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    listAdapter.setDataList(JsonUtil.getDirectionData(getJsonFromMsg(msg)));
                    listAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            // TAG_GOODS_PUBLISH_DIRECTION_PUBLISH pairs with postDirectionPublish. The screen closes only when the post succeeds.
            case TagConfig.TAG_GOODS_PUBLISH_DIRECTION_PUBLISH:
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                    finish();
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
        }
    }

    /**
     * Called by the adapter with the chosen item's user id; each confirm sends one post, and
     * nothing here stops a second confirm before the first reply arrives.
     */
    @Override
    public void OnConfirmClick(String userId) {
        postDirectionPublish(goodsId, userId);
    }

    /**
     * Only the token is sent, so the list is the same for any goods id.
     */
    private void getDirectionList() {
        Map<String, String> map = new ArrayMap<>();
        map.put("token", token);
        getData(TagConfig.TAG_GOODS_PUBLISH_DIRECTION_LIST, UrlStringConfig.URL_GOODS_PUBLISH_DIRECTION_LIST, map, dialog, HTTP_METHOD.GET);
    }
    
    /**
     * The goodsId parameter hides the field of the same name; OnConfirmClick passes the field in,
     * so the two hold the same value.
     */
    private void postDirectionPublish(String goodsId, String userId) {
        Map<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("goods_id", goodsId);
        // The user id is sent under the key "dxid", and the goods id under "goods_id".
        map.put("dxid", userId);
        getData(TagConfig.TAG_GOODS_PUBLISH_DIRECTION_PUBLISH, UrlStringConfig.URL_GOODS_PUBLISH_DIRECTION_PUBLISH, map, dialog, HTTP_METHOD.POST);
    }
}
