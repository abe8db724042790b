/*
 * Shows route goods in a two-column grid, loaded ten at a time through pull-to-refresh and
 * load-more. All setup happens in onCreate; the setOnCreate and init overrides are empty. Each
 * request sends the token, currentPage and page size 10 under TAG_GOODS_DIRECTION_List. handleMsg
 * merges each reply into one growing list, which the adapter holds by reference. Refresh resets to
 * page 1 and re-enables load-more, while load-more advances the page before requesting.
 */
package com.galtavia.ZiYou.goods.directiongoodslist;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.billy.android.swipe.SmartSwipeRefresh;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.goods.adapter.GoodsListAdapter;
import com.galtavia.ZiYou.goods.bean.GoodsListData;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路线商品列表，分页加载
 */
public class DirectionGoodsListActivity extends BaseActivity implements SmartSwipeRefresh.SmartSwipeRefreshDataLoader {

    private RecyclerView rvGoods;
    private GoodsListAdapter goodsListAdapter;
    private String token;
    private String currentType;
    /**
     * Pages are 1-based; page 1 means the list is being replaced rather than extended.
     */
    private int currentPage = 1;
    /**
     * The same list instance is handed to the adapter each time and refilled in place, never
     * replaced.
     */
    private List<GoodsListData> goodsListDataList;
    private SmartSwipeRefresh ssr;
    private Toolbar tbActivityGoodsList;

    private String originFilterId = "", categoryFilterId = "", sortFilterId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direction_goods_list);
        token = SharedPreferencesUtil.getToken(this);
        tbActivityGoodsList = findViewById(R.id.tb_activity_goods_list);
        tbActivityGoodsList.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rvGoods = findViewById(R.id.rv_goods_activity_goods_list);
        goodsListAdapter = new GoodsListAdapter();
        rvGoods.setLayoutManager(new GridLayoutManager(this, 2));
        rvGoods.setAdapter(goodsListAdapter);
        goodsListDataList = new ArrayList<>();
        // Registers this activity as the data loader, so swipe gestures call onRefresh and
        // onLoadMore.
        ssr = SmartSwipeRefresh.translateMode(rvGoods, false).setDataLoader(this);
        ssr.getSwipeConsumer().setOverSwipeFactor(0);
        getGoodsListData();
    }

    @Override
    protected void setOnCreate() {

    }

    @Override
    protected void init() {

    }

    @Override
    public void onRefresh(SmartSwipeRefresh ssr) {
        currentPage = 1;
        // Clears any earlier end-of-data flag so load-more works again after a refresh.
        ssr.setNoMoreData(false);
        getGoodsListData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case TagConfig.TAG_GOODS_DIRECTION_List:
                // Stops the refresh or load indicator for every reply, before the result is
                // checked.
                ssr.finished(true);
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    // Old items are cleared only when page 1's reply succeeds, so they stay on
                    // screen during a refresh and survive a failed one.
                    if (currentPage == 1 && goodsListDataList.size() > 0) {
                        goodsListDataList.clear();
                    }
                    List<GoodsListData> dataTmpList = JsonUtil.getHomeGoodsList(getJsonFromMsg(msg));
                    // A short later page marks the end: seven items on page 3 disables load-more.
                    // A short first page sets no flag, so load-more can still be tried.
                    if (currentPage > 1 && dataTmpList.size() < 10) {
                        ssr.setNoMoreData(true);
                    }
                    goodsListDataList.addAll(dataTmpList);
                    goodsListAdapter.setDataList(goodsListDataList);
                    goodsListAdapter.notifyDataSetChanged();
                } else {
                    // A later page that fails is asked for again by the next load-more.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
        }
    }

    @Override
    public void onLoadMore(SmartSwipeRefresh ssr) {
        // The page goes up before the request. For example, page 2 becomes 3, and a failed reply
        // puts it back to 2.
        currentPage++;
        getGoodsListData();
    }

    private void getGoodsListData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("page", String.valueOf(currentPage));
        // Must match the threshold of 10 that handleMsg uses to detect the last page.
        map.put("page_size", "10");
        getData(TagConfig.TAG_GOODS_DIRECTION_List, UrlStringConfig.URL_GOODS_DIRECTION_LIST,
                map, dialog, HTTP_METHOD.GET);
    }
}
