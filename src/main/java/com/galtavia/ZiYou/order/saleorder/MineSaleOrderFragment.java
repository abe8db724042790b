/*
 * Shows one tab's page of sold goods orders. It fetches pages of 10 orders, keyed by the tab's
 * status, into a RecyclerView with pull-to-refresh and pull-up load-more. Each request goes out
 * through getOrderInfo using currentPage. Replies come back in handleMsg, which replaces or
 * extends dataList and refreshes the adapter. Unlike the purchase list, the rows have no action
 * callbacks, so list replies are the only messages handled.
 */
package com.galtavia.ZiYou.order.saleorder;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.billy.android.swipe.SmartSwipeRefresh;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.base.BaseFragment;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.order.adapter.MineSaleOrderListAdapter;
import com.galtavia.ZiYou.order.bean.OrderData;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我售出的商品订单 fragment
 */
public class MineSaleOrderFragment extends BaseFragment implements SmartSwipeRefresh.SmartSwipeRefreshDataLoader {
    /**
     * Bundle key for the tab's status. It is kept in the fragment arguments so it survives
     * recreation.
     */
    private static final String ARG_TAB_INDEX = "tab_index";

    /**
     * 1-based page of the next request. Refresh and onResume reset it, load-more raises it, and a
     * failed later page lowers it.
     */
    private int currentPage = 1;
    private String tabIndex;
    private String token;

    private MineSaleOrderListAdapter listAdapter;
    private RecyclerView rvSaleOrder;
    private List<OrderData> dataList;
    private SmartSwipeRefresh ssr;


    public static MineSaleOrderFragment newInstance(String tabIndex) {
        MineSaleOrderFragment fragment = new MineSaleOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAB_INDEX, tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_sale_order, container, false);
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            // The spinner is ended only for the list reply. Any other tag falls through to default
            // untouched.
            case TagConfig.TAG_MINE_SALE_ORDER:
                //关闭刷新状态
                ssr.finished(true);
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    if (1 == currentPage && dataList.size() > 0) {
                        //如果加载的是第一页的数据并且当前列表有数据 清空数据列表
                        dataList.clear();
                    }

                    // Rows from page 2 onward are appended to the rows already shown.
                    dataList.addAll(JsonUtil.getMineGoodsOrderList(getJsonFromMsg(msg)));

                    //当前显示的数据源已更新 刷新整个列表
                    listAdapter.notifyDataSetChanged();

                    //返回的数据量不够一页 即没有更多数据 停止数据加载
                    if (JsonUtil.getMineGoodsOrderList(getJsonFromMsg(msg)).size() < 10)
                        ssr.setNoMoreData(true);

                    // The server's message is shown even after a successful load.
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                } else {
                    // A later page that fails is asked for again by the next load-more.
                    if (currentPage > 1) {
                        // For example, a failed page 3 puts the counter back to 2, so the next
                        // pull-up asks for page 3 again.
                        currentPage--;
                    }
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts again from page 1. handleMsg then clears the old rows when the reply
        // arrives.
        currentPage = 1;
        getOrderInfo();
    }

    @Override
    protected void initView() {
        token = SharedPreferencesUtil.getToken(getActivity());
        // Without arguments, tabIndex stays null and is sent as the status value.
        if (getArguments() != null)
            tabIndex = getArguments().getString(ARG_TAB_INDEX);

        dataList = new ArrayList<>();
        rvSaleOrder = (RecyclerView) getView().findViewById(R.id.rv_fragment_mine_sale_order);
        listAdapter = new MineSaleOrderListAdapter();
        rvSaleOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSaleOrder.setAdapter(listAdapter);
        listAdapter.setDataList(dataList);

        // Pull-down calls onRefresh and pull-up calls onLoadMore on this fragment.
        ssr = SmartSwipeRefresh.translateMode(rvSaleOrder, false).setDataLoader(this);
        ssr.getSwipeConsumer().setOverSwipeFactor(0);
    }

    @Override
    protected void setUpView() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh(SmartSwipeRefresh ssr) {
        currentPage = 1;
        // Turns load-more back on, because a short page may have turned it off earlier.
        ssr.setNoMoreData(false);
        getOrderInfo();
    }

    @Override
    public void onLoadMore(SmartSwipeRefresh ssr) {
        // The page is raised before the request, and handleMsg undoes this if the reply fails.
        currentPage++;
        getOrderInfo();
    }

    /**
     * 发起获取订单的网络请求
     */
    private void getOrderInfo() {
        Map<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("page", String.valueOf(currentPage));
        map.put("page_size", "10");
        map.put("status", tabIndex);
        // With currentPage 2 this asks for this tab's orders 11–20. The tag sends the reply to the
        // case in handleMsg.
        getData(TagConfig.TAG_MINE_SALE_ORDER, UrlStringConfig.URL_MINE_SALE_ORDER, map, dialog, HTTP_METHOD.GET);
    }
}
