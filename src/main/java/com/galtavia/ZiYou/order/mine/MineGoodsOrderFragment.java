/*
 * Shows one tab's page of purchased goods orders. It loads pages of 10 orders, keyed by the tab's
 * status, into a RecyclerView that has pull-to-refresh and pull-up load-more. The list action
 * buttons call back with an order id and a row position. Pay opens a web page. Cancel and
 * confirm-receipt send requests. Every reply comes back through handleMsg, sorted by its request
 * tag. That method then changes orderDataList and tells the adapter which rows changed.
 * currentPage and currentPosition are state that is shared between the request methods and
 * handleMsg.
 */
package com.galtavia.ZiYou.order.mine;

import android.content.Intent;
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
import com.galtavia.ZiYou.activity.WebViewActivity;
import com.galtavia.ZiYou.base.BaseFragment;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.order.adapter.MineGoodsOrderListAdapter;
import com.galtavia.ZiYou.order.bean.OrderData;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的购买的商品订单Fragment
 */

public class MineGoodsOrderFragment extends BaseFragment implements MineGoodsOrderListAdapter.ItemClickListener,
        SmartSwipeRefresh.SmartSwipeRefreshDataLoader {
    /**
     * Bundle key that newInstance uses to store the tab's status. The fragment arguments are kept
     * when the system recreates the fragment.
     */
    private static final String ARG_TAB_INDEX = "tab_index";

    /**
     * Sent as the "status" query value. It stays null if the fragment was created without
     * arguments.
     */
    private String tabIndex;
    /**
     * 1-based page number of the next request. Refresh and onResume reset it, load-more raises it,
     * and a failed later page lowers it.
     */
    private int currentPage = 1;
    /**
     * Row of the last clicked action button. The cancel and receive replies use it to pick which
     * row to remove or update.
     */
    private int currentPosition;

    private String token;

    private SmartSwipeRefresh ssr;
    private RecyclerView rvGoodsOrder;

    private MineGoodsOrderListAdapter rvAdapter;
    private List<OrderData> orderDataList;

    /**
     * Use this instead of the constructor so the tab status survives recreation.
     */
    public static MineGoodsOrderFragment newInstance(String tabIndex) {

        MineGoodsOrderFragment fragment = new MineGoodsOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAB_INDEX, tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_goods_order, container, false);
    }

    @Override
    public void handleMsg(Message msg) {
        //结束刷新加载
        ssr.finished(true);
        // The refresh or load-more spinner is ended first for every reply, including cancel and
        // receive replies.
        switch (msg.what) {
            case TagConfig.TAG_MINE_GOODS_ORDERS:
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    // A page-1 reply replaces the list. Later pages are appended. For example,
                    // after a refresh from page 3, the old rows are cleared before the new first
                    // 10 are added.
                    if (currentPage == 1 && orderDataList.size() > 0)
                        orderDataList.clear();
                    orderDataList.addAll(JsonUtil.getMineGoodsOrderList(getJsonFromMsg(msg)));
                    // If fewer than 10 orders come back, this was the last page and load-more is
                    // turned off. For example, 7 rows on page 2 stop paging. If the last full page
                    // has exactly 10 rows, one more empty request is needed before paging stops.
                    rvAdapter.notifyDataSetChanged();
                    //数据加载结束
                    if (JsonUtil.getMineGoodsOrderList(getJsonFromMsg(msg)).size() < 10)
                        ssr.setNoMoreData(true);
                } else {
                    // A later page that fails is asked for again by the next load-more.
                    if (currentPage > 1) {
                        // For example, a load-more that raised the page to 3 and then failed goes
                        // back to 2. Page 1 is never lowered.
                        currentPage--;
                    }
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            case TagConfig.TAG_MINE_GOODS_ORDERS_CANCEL:
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    // On success the cancelled order's row is taken out locally and only that row
                    // is animated away. The list is not reloaded.
                    orderDataList.remove(currentPosition);
                    rvAdapter.notifyItemRemoved(currentPosition);
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                } else {
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            case TagConfig.TAG_MINE_GOODS_ORDERS_RECEIVED:
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    // On success only the clicked row's status is changed to "3" and redrawn. The
                    // page is not fetched again.
                    orderDataList.get(currentPosition).setStatus("3");
                    rvAdapter.notifyItemChanged(currentPosition);
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                } else {
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            tabIndex = getArguments().getString(ARG_TAB_INDEX);
        }

        // Read once when the view is built. Every request below sends this token.
        token = SharedPreferencesUtil.getToken(getActivity());

        rvAdapter = new MineGoodsOrderListAdapter();
        orderDataList = new ArrayList<>();

        rvGoodsOrder = (RecyclerView) getView().findViewById(R.id.rv_fragment_mine_goods_order);
        rvGoodsOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGoodsOrder.setAdapter(rvAdapter);
        rvAdapter.setDataList(orderDataList);
        // Every change to orderDataList below is followed by a notify call on this adapter.
        rvAdapter.setItemClickListener(this);

        // Pull-down calls onRefresh and pull-up calls onLoadMore on this fragment.
        ssr = SmartSwipeRefresh.translateMode(rvGoodsOrder, false).setDataLoader(this);
        ssr.getSwipeConsumer().setOverSwipeFactor(0);
    }

    @Override
    protected void setUpView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 every time the fragment resumes. This includes returning from the
        // payment WebViewActivity, so a paid order shows its new state.
        currentPage = 1;
        getMineGoodsOrder();
    }

    /**
     * 发起获取我的订单的网络请求
     */
    public void getMineGoodsOrder() {
        Map<String, String> map = new ArrayMap<>();
        // Page request: with currentPage 2, it asks for orders 11–20 of this tab's status.
        map.put("token", token);
        map.put("status", tabIndex);
        map.put("page", String.valueOf(currentPage));
        map.put("page_size", "10");
        // The tag decides which branch of handleMsg handles the reply.
        getData(TagConfig.TAG_MINE_GOODS_ORDERS, UrlStringConfig.URL_MINE_GOODS_ORDERS, map, dialog, HTTP_METHOD.GET);
    }

    /**
     * 取消订单
     */
    private void cancelGoodsOrder(String orderId) {
        Map<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("order_id", orderId);
        // The reply is handled under the cancel tag in handleMsg, which removes the row at
        // currentPosition.
        getData(TagConfig.TAG_MINE_GOODS_ORDERS_CANCEL, UrlStringConfig.URL_MINE_GOODS_ORDERS_CANCEL, map, dialog, HTTP_METHOD.GET);
    }

    /**
     * 确认收货
     */
    private void orderReceived(String orderId) {
        Map<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("order_id", orderId);
        // The reply is handled under the received tag in handleMsg, which updates the row at
        // currentPosition.
        getData(TagConfig.TAG_MINE_GOODS_ORDERS_RECEIVED, UrlStringConfig.URL_MINE_GOODS_ORDERS_RECEIVED, map, dialog, HTTP_METHOD.GET);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(SmartSwipeRefresh ssr) {
        // Starts over from page 1 and turns load-more back on after an earlier short page turned
        // it off.
        currentPage = 1;
        ssr.setNoMoreData(false);
        getMineGoodsOrder();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(SmartSwipeRefresh ssr) {
        // The page is raised before the request. If the reply fails, handleMsg lowers it again.
        currentPage++;
        getMineGoodsOrder();
    }

    @Override
    public void onPayClick(String orderId,int position) {
        // Payment runs in WebViewActivity on a relative purchase path built from the order id. The
        // list refreshes through onResume when the user comes back.
        currentPosition = position;
        //在网页中支付
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("order_id",orderId);
        intent.putExtra("url","/find/purchase2/order_id/"+orderId);
        intent.putExtra("is_goods","1");
        startActivity(intent);
    }

    @Override
    public void onCancelClick(String orderId,int position) {
        currentPosition = position;
        // Stores the row before sending, because the reply only tells handleMsg which request it
        // answers and not which row.
        cancelGoodsOrder(orderId);
    }

    @Override
    public void onReceivedClick(String orderId,int position) {
        currentPosition = position;
        orderReceived(orderId);
    }
}
