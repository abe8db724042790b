/*
 * Lists the current user's published goods for one status tab, ten per page, and lets each item be
 * switched on or off sale or opened for editing. The status comes from the tab_index argument set
 * by newInstance; it is sent as "status" and also given to the adapter. onResume reloads page 1
 * each time, and pull-to-refresh and load-more move currentPage. Replies arrive in handleMsg by
 * tag. A sale toggle stores the clicked position and the target flag before sending, and the reply
 * uses both to update that row in place.
 */
package com.galtavia.ZiYou.goods.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.billy.android.swipe.SmartSwipeRefresh;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.base.BaseFragment;
import com.galtavia.ZiYou.goods.adapter.PublishedGoodsListAdapter;
import com.galtavia.ZiYou.goods.bean.GoodsPublishedData;
import com.galtavia.ZiYou.goods.publish.GoodsPublishActivity;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人已发布商品列表
 */
public class MinePublishedGoodsFragment extends BaseFragment
        implements SmartSwipeRefresh.SmartSwipeRefreshDataLoader, PublishedGoodsListAdapter.ItemClickListener {

    // the fragment initialization parameters
    private static final String ARG_TAB_INDEX = "tab_index";

    /**
     * Null when the fragment was created without arguments; in that case a null status is sent and
     * handed to the adapter.
     */
    private String tabIndex;
    private RecyclerView rvPublishedGoods;
    private PublishedGoodsListAdapter listAdapter;
    private List<GoodsPublishedData> dataList;
    private int currentPage = 1;
    private SmartSwipeRefresh ssr;
    private String token;
    /**
     * Set by onOffShelvesClick before the toggle request and read again when its reply arrives; a
     * second click before that reply overwrites both this and offSalePosition.
     */
    private String targetFlag;
    private int offSalePosition;
    /**
     * The system rebuilds fragments through this constructor, and tabIndex then comes back from
     * the arguments Bundle in onCreate.
     */
    public MinePublishedGoodsFragment() {
        // required empty constructor
    }

    /**
     * 使用此工厂方法创建fragment的新实例
     *
     * @param tabIndex 列表状态参数
     * @return 一个新的fragment实例.
     */
    public static MinePublishedGoodsFragment newInstance(String tabIndex) {
        MinePublishedGoodsFragment fragment = new MinePublishedGoodsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAB_INDEX, tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token is read here, once, so the requests from onResume onward can send it.
        token = SharedPreferencesUtil.getToken(getActivity());
        if (getArguments() != null) {
            tabIndex = getArguments().getString(ARG_TAB_INDEX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_published_goods, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including a return from the edit screen opened by onEditClick, reloads from
        // page 1 so that changes show.
        currentPage = 1;
        getDataList();
    }

    @Override
    protected void initView() {
        dataList = new ArrayList<>();
        listAdapter = new PublishedGoodsListAdapter(tabIndex);
        rvPublishedGoods = getView().findViewById(R.id.rv_published_goods);
        rvPublishedGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPublishedGoods.setAdapter(listAdapter);
        listAdapter.setDataList(dataList);
        listAdapter.setItemClickListener(this);
        ssr = SmartSwipeRefresh.translateMode(rvPublishedGoods, false).setDataLoader(this);
        ssr.getSwipeConsumer().setOverSwipeFactor(0f);
    }

    @Override
    protected void setUpView() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case TagConfig.TAG_PUBLISHED_GOODS:
                // Stops the refresh or load-more indicator whether the reply succeeded or not.
                ssr.finished(true);
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    // 假如现在是第一页，说明之前有数据，应该清空
                    if (1 == currentPage && dataList.size() > 0) {
                        dataList.clear();
                    }
                    // The adapter was given dataList once in initView, so here the list is only
                    // extended and the adapter notified.
                    dataList.addAll(JsonUtil.getPublishedGoodsList(getJsonFromMsg(msg)));
                    listAdapter.notifyDataSetChanged();
                    // A page of fewer than 10 items is the last one, e.g. a first page of 7.
                    if (JsonUtil.getPublishedGoodsList(getJsonFromMsg(msg)).size() < 10) {
                        ssr.setNoMoreData(true);
                    }
                } else {
                    // A later page that fails is asked for again by the next load-more.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            case TagConfig.TAG_GOODS_OFF_SALE:
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    // Writes the flag that was sent, not a value from the reply, into the stored
                    // row, and redraws only that row.
                    dataList.get(offSalePosition).setIsOnSale(targetFlag);
                    listAdapter.notifyItemChanged(offSalePosition);
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                } else {
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
        }
    }

    private void getDataList() {
        Map<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("page", String.valueOf(currentPage));
        map.put("page_size", "10");
        map.put("status", tabIndex);
        getData(TagConfig.TAG_PUBLISHED_GOODS, UrlStringConfig.URL_PUBLISHED_GOODS, map, dialog, HTTP_METHOD.GET);
    }

    /**
     * Sends whichever flag onOffShelvesClick chose as "sale", so the same request both takes goods
     * off sale and puts them back.
     */
    private void goodsOffSale(String goodsId) {
        Map<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("goods_id", goodsId);
        map.put("sale", targetFlag);
        getData(TagConfig.TAG_GOODS_OFF_SALE, UrlStringConfig.URL_GOODS_OFF_SALE, map, dialog, HTTP_METHOD.GET);
    }

    @Override
    public void onRefresh(SmartSwipeRefresh ssr) {
        currentPage = 1;
        ssr.setNoMoreData(false);
        getDataList();
    }

    @Override
    public void onLoadMore(SmartSwipeRefresh ssr) {
        currentPage++;
        getDataList();
    }

    @Override
    public void onOffShelvesClick(String goodsId, String currentFlag, int position) {
        offSalePosition = position;
        // "0" becomes "1" and "1" becomes "0"; any other flag leaves targetFlag as it was, which
        // is null before the first toggle.
        if (TextUtils.equals("0", currentFlag)) {
            targetFlag = "1";
        } else if (TextUtils.equals("1", currentFlag)){
            targetFlag = "0";
        }
        goodsOffSale(goodsId);
    }

    @Override
    public void onEditClick(String goodsId) {
        // Opens the publish screen with the goods id under "goods_id"; when the user comes back,
        // onResume reloads the list.
        Intent intent = new Intent(getActivity(), GoodsPublishActivity.class);
        intent.putExtra("goods_id", goodsId);
        startActivity(intent);
    }
}
