/*
 * Builds a home screen from five server requests: a banner carousel, three horizontal RecyclerView
 * lists, and a goods row. setUpView wires click handlers and adapters onto the views that initView
 * looked up, so it must run after initView. It then fires one getData request per section, each
 * tagged with a TagConfig constant. handleMsg switches on that same tag. On response code 0 it
 * refills the matching list and notifies its adapter; any other code shows the server message as a
 * toast. Taps either start activities, open WebViewActivity with a page path, or are handed to the
 * host through OnButtonFindClick.
 */
package com.galtavia.ZiYou.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.galtavia.ZiYou.Interface.OnRecyclerViewItemClickListener;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.activity.DemandListActivity;
import com.galtavia.ZiYou.activity.FindActivity;
import com.galtavia.ZiYou.activity.HotDestinationActivity;
import com.galtavia.ZiYou.activity.SearchBookActivity;
import com.galtavia.ZiYou.activity.WebViewActivity;
import com.galtavia.ZiYou.adapter.HotBookAdapter;
import com.galtavia.ZiYou.adapter.HotDestinationAdapter;
import com.galtavia.ZiYou.adapter.HotNavigationAdapter;
import com.galtavia.ZiYou.adapter.IndexGoodsListAdapter;
import com.galtavia.ZiYou.adapter.TestNormalAdapter;
import com.galtavia.ZiYou.base.BaseFragment;
import com.galtavia.ZiYou.bean.BookListBean;
import com.galtavia.ZiYou.bean.DestinationBean;
import com.galtavia.ZiYou.bean.HomeBannerBean;
import com.galtavia.ZiYou.bean.NavigationListBean;
import com.galtavia.ZiYou.bean.ThemeListBean;
import com.galtavia.ZiYou.goods.list.GoodsListActivity;
import com.galtavia.ZiYou.goods.publish.GoodsPublishActivity;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.view.MyScrollview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

/**
 * 首页
 */

public class HomePageFragment extends BaseFragment implements MyScrollview.OnScrollListener {

    /**
     * Banner pager, looked up in setUpView; it only gets its adapter, timing and hint view once a
     * successful banner response reaches handleMsg.
     */
    private RollPagerView mRollViewPager;

    private ImageView home_search_book, home_travel_help, home_send_book;
    private TextView home_more_book, home_more_navigation, home_more_destination, tvMoreGoods;

    private RecyclerView home_book_recyclerView, home_navigation_recyclerView, home_destination_recyclerView, home_mall_recyclerView;
    private HotBookAdapter bookAdapter;
    private HotNavigationAdapter navigationAdapter;
    private HotDestinationAdapter destinationAdapter;

    /**
     * Each list is handed to its adapter in setUpView and afterwards only refilled in place with
     * clear/addAll, so the adapter keeps working on the same object and item click handlers read
     * the current contents at tap time.
     */
    private List<BookListBean> book_list = new ArrayList<>();
    private List<NavigationListBean> navigation_list = new ArrayList<>();
    private List<DestinationBean> destination_list = new ArrayList<>();
    private List<HomeBannerBean> imageList = new ArrayList<>();

    //积分商城
    private ImageView home_search_goods, home_guide_order, home_goods_publish;
    private IndexGoodsListAdapter indexGoodsListAdapter;


    private TestNormalAdapter testNormalAdapter;
    private MyScrollview home_myScrollview;
    private EditText home_search_ed;


    /**
     * Captures the digits that follow "/id/" when they are followed by ".html" or by the end of
     * the string, e.g. "/demand/details/id/9.html" gives "9", while "/id/9/x" gives no match.
     */
    private Pattern mIdPattern = Pattern.compile("((?<=/id/)\\d+)(?=(\\.html)|($))");
    /**
     * Matches any of the four detail paths that onBannerItemClick opens as internal pages rather
     * than rebuilding as a destination link.
     */
    private Pattern mUrlPattern = Pattern.compile("(/find/road_book_details)|(/find/navigator_details)|(/destination/details)|(/demand/details)");

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the other methods reach the views through getView(), so they
        // depend on this view being created first.
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    protected void initView() {
        // Only looks views up; listeners and adapters are attached later in setUpView, so these
        // fields are null until this runs.
        home_search_ed = (EditText) getView().findViewById(R.id.home_search_ed);
        home_search_book = (ImageView) getView().findViewById(R.id.home_search_book);
        home_send_book = (ImageView) getView().findViewById(R.id.home_send_book);
        home_more_book = (TextView) getView().findViewById(R.id.home_more_book);
        home_more_navigation = (TextView) getView().findViewById(R.id.home_more_navigation);
        home_more_destination = (TextView) getView().findViewById(R.id.home_more_destination);
        home_book_recyclerView = (RecyclerView) getView().findViewById(R.id.home_book_recyclerView);
        home_navigation_recyclerView = (RecyclerView) getView().findViewById(R.id.home_navigation_recyclerView);
        home_destination_recyclerView = (RecyclerView) getView().findViewById(R.id.home_destination_recyclerView);
        home_mall_recyclerView = (RecyclerView) getView().findViewById(R.id.home_mall_recyclerView);
        home_goods_publish = (ImageView) getView().findViewById(R.id.home_publish_goods);
        home_search_goods = (ImageView) getView().findViewById(R.id.home_search_goods);
        home_myScrollview = (MyScrollview) getView().findViewById(R.id.home_myScrollview);
        home_travel_help = (ImageView) getView().findViewById(R.id.home_travel_help);
        home_guide_order = (ImageView) getView().findViewById(R.id.home_guide_order);
        tvMoreGoods = (TextView) getView().findViewById(R.id.home_more_goods);
    }

    @Override
    protected void setUpView() {

        // Every listener registered with this fragment goes to onClick, which switches on the view
        // id.
        home_more_book.setOnClickListener(this);
        home_more_navigation.setOnClickListener(this);
        home_more_destination.setOnClickListener(this);
        home_send_book.setOnClickListener(this);
        home_travel_help.setOnClickListener(this);

        home_search_book.setOnClickListener(this);

        //积分商城
        tvMoreGoods.setOnClickListener(this);
        home_search_goods.setOnClickListener(this);
        home_goods_publish.setOnClickListener(this);
        home_guide_order.setOnClickListener(this);
        // Unlike the other views this one is found here, so it is available by the time the banner
        // response is handled.
        mRollViewPager = (RollPagerView) getView().findViewById(R.id.roll_view_pager);

        // A fresh list is created just before the adapter is built on it, so the adapter and the
        // click handler below share this exact instance.
        book_list = new ArrayList<>();
        bookAdapter = new HotBookAdapter(getActivity(), book_list);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);//方向
        home_book_recyclerView.setLayoutManager(lm);
        home_book_recyclerView.setAdapter(bookAdapter);
        bookAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // Builds a relative page path from the tapped item, e.g. id 42 gives
                // "/find/road_book_details/id/42.html", the same form that mIdPattern and
                // mUrlPattern recognise for banners.
                intent.putExtra("url", "/find/road_book_details/id/" + book_list.get(position).getId() + ".html");
                startActivity(intent);
            }
        });

        navigationAdapter = new HotNavigationAdapter(getActivity(), navigation_list);
        LinearLayoutManager lm1 = new LinearLayoutManager(getActivity());
        lm1.setOrientation(LinearLayoutManager.HORIZONTAL);//方向
        home_navigation_recyclerView.setLayoutManager(lm1);
        home_navigation_recyclerView.setAdapter(navigationAdapter);
        navigationAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "/find/navigator_details/id/" + navigation_list.get(position).getId() + ".html");
                startActivity(intent);
            }
        });

        destinationAdapter = new HotDestinationAdapter(getActivity(), destination_list);
        LinearLayoutManager lm2 = new LinearLayoutManager(getActivity());
        lm2.setOrientation(LinearLayoutManager.HORIZONTAL);//方向
        home_destination_recyclerView.setLayoutManager(lm2);
        home_destination_recyclerView.setAdapter(destinationAdapter);
        destinationAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // Destination pages are keyed by getA_id rather than getId.
                intent.putExtra("url", "/destination/details/id/" + destination_list.get(position).getA_id() + ".html");
                startActivity(intent);
            }
        });
        //积分商城
        indexGoodsListAdapter = new IndexGoodsListAdapter();
        home_mall_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        home_mall_recyclerView.setAdapter(indexGoodsListAdapter);

        home_myScrollview.setScrolListener(this);

        home_search_ed.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on the key-down of Enter starts one search per press instead of one
                // for the down event and one for the up event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // An empty list is serialized into a Bundle under "list", and the trimmed
                    // search text travels separately as "city".
                    List<ThemeListBean> list = new ArrayList<>();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FindActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) list);/*序列化，将List传递过去*/
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("city", home_search_ed.getText().toString().trim());
                    startActivity(intent);
                }
                // Returning false leaves the key event unconsumed, so the EditText still receives
                // it.
                return false;
            }
        });
        home_myScrollview.setScrolListener(new MyScrollview.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The keyboard is hidden only while some view holds focus, because the window
                // token is taken from that focused view.
                if (getActivity().getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏软键盘
                }
            }
        });

        // Five independent requests; each response is routed by its own tag in handleMsg, so
        // handling does not depend on the order they complete in.
        getBannerList();
        getGoodsList();
        getBookList();
        getNavigationList();
        getDestinationList();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.home_search_book:
                intent.setClass(getActivity(), SearchBookActivity.class);
                startActivity(intent);
                break;
            case R.id.home_more_book:
                // The section is passed to the host as a number, 1 here and 2 below, and the host
                // decides what to show.
                onButtonFindClick.onClick(v, 1);
                break;
            case R.id.home_more_navigation:
                onButtonFindClick.onClick(v, 2);
                break;
            case R.id.home_more_destination:
                intent.setClass(getActivity(), HotDestinationActivity.class);
                startActivity(intent);
                break;
            case R.id.home_publish_goods:
                //积分商城
                intent.setClass(getActivity(), GoodsPublishActivity.class);
                startActivity(intent);
                break;
            case R.id.home_search_goods:
                intent.setClass(getActivity(), GoodsListActivity.class);
                startActivity(intent);
                break;
            case R.id.home_more_goods:
                intent.setClass(getActivity(), GoodsListActivity.class);
                startActivity(intent);
                break;
            case R.id.home_guide_order:
                //需求列表
                intent.setClass(getActivity(), DemandListActivity.class);
                startActivity(intent);
                break;
            case R.id.home_send_book:
                intent.setClass(getActivity(), WebViewActivity.class);
                // Static pages are opened by relative path in WebViewActivity, like the item and
                // banner links.
                intent.putExtra("url", "/finds/release_notes.html");
                startActivity(intent);
                break;
            case R.id.home_travel_help:
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "/demand/demand.html");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case TagConfig.TAG_HOME_BANNER:
                // Throughout handleMsg, code 0 means success; every other code is shown to the
                // user as the message field of the same JSON.
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    //轮播图数据
                    imageList.clear();
                    imageList.addAll(JsonUtil.getHomeBannerList(getJsonFromMsg(msg)));
                    //设置播放时间间隔
                    mRollViewPager.setPlayDelay(3000);
                    //设置动画时长
                    mRollViewPager.setAnimationDurtion(500);
                    // A new adapter is built on every successful banner response and set on the
                    // pager together with its 3000 ms delay and 500 ms animation.
                    testNormalAdapter = new TestNormalAdapter(getActivity(), imageList);
                    mRollViewPager.setAdapter(testNormalAdapter);
                    //设置圆点指示器颜色
                    mRollViewPager.setHintView(new ColorPointHintView(getActivity(), Color.YELLOW, Color.WHITE));
                    mRollViewPager.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Banner items with an empty or null url do nothing on tap; the url is
                            // read from imageList when the tap happens.
                            if (!TextUtils.isEmpty(imageList.get(position).getUrl())) {
                                onBannerItemClick(imageList.get(position).getUrl());
                            }
                        }
                    });
                } else {
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            case TagConfig.TAG_HOME_BOOK:
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    book_list.clear();
                    book_list.addAll(JsonUtil.getHomeBookList(getJsonFromMsg(msg)));
                    bookAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            case TagConfig.TAG_HOME_NAVIGATION:
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    navigation_list.clear();
                    navigation_list.addAll(JsonUtil.getHomeNavigationList(getJsonFromMsg(msg)));
                    navigationAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            case TagConfig.TAG_HOME_DESTINATION:
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    destination_list.clear();
                    destination_list.addAll(JsonUtil.getHomeDestinationList(getJsonFromMsg(msg)));
                    destinationAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            case TagConfig.TAG_HOME_GOODS:
                //积分商城
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    // Unlike the other sections, the goods row receives a newly parsed list
                    // through setDataList instead of an in-place refill.
                    indexGoodsListAdapter.setDataList(JsonUtil.getHomeGoodsList(getJsonFromMsg(msg)));
                    indexGoodsListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
        }
    }

    /**
     * Opens a banner link only when it carries an id that mIdPattern can extract. An internal
     * detail path is passed on as a path, and any other link is rebuilt as an absolute
     * destination-details URL carrying the saved token and that id. A link without a matching id
     * starts nothing.
     */
    private void onBannerItemClick(String urlStr) {
        Intent intent= new Intent(getActivity(), WebViewActivity.class);
        if (mIdPattern.matcher(urlStr).find()) {
            // A second matcher is needed because group() can only be read from a matcher whose own
            // find() has succeeded, and the first one is discarded.
            Matcher idMatcher = mIdPattern.matcher(urlStr);
            idMatcher.find();
            if (mUrlPattern.matcher(urlStr).find()) {
                //内部跳转
                int startPoint = urlStr.indexOf(".net") + 4;
                intent.putExtra("url",urlStr.substring(startPoint));
            } else {
                //外部跳转
                String urlResult= UrlStringConfig.baseUrl + "/destination/details?token=%1$s&id=%2$s&go=android";
                // Fills %1$s with the stored token and %2$s with the captured id, e.g. id 9 gives
                // "...?token=<token>&id=9&go=android" appended to baseUrl.
                intent.putExtra("url", String.format(urlResult, SharedPreferencesUtil.getToken(getActivity()),idMatcher.group()));
            }
            startActivity(intent);
        }
    }

    private void getBannerList() {
        Map<String, String> map = new HashMap<String, String>();
        // The home requests send an empty parameter map; the tag passed here is what handleMsg
        // switches on.
        getData(TagConfig.TAG_HOME_BANNER, UrlStringConfig.URL_HOME_BANNER, map, dialog, HTTP_METHOD.POST);
    }

    private void getGoodsList() {
        Map<String, String> map = new HashMap<String, String>();
        // Only the goods request uses GET; the other four home requests use POST.
        getData(TagConfig.TAG_HOME_GOODS, UrlStringConfig.URL_HOME_GOODS, map, dialog, HTTP_METHOD.GET);
    }

    private void getBookList() {
        Map<String, String> map = new HashMap<String, String>();
        getData(TagConfig.TAG_HOME_BOOK, UrlStringConfig.URL_HOME_BOOK, map, dialog, HTTP_METHOD.POST);
    }

    private void getNavigationList() {
        Map<String, String> map = new HashMap<String, String>();
        getData(TagConfig.TAG_HOME_NAVIGATION, UrlStringConfig.URL_HOME_NAVIGATION, map, dialog, HTTP_METHOD.POST);
    }

    private void getDestinationList() {
        Map<String, String> map = new HashMap<String, String>();
        getData(TagConfig.TAG_HOME_DESTINATION, UrlStringConfig.URL_HOME_DESTINATION, map, dialog, HTTP_METHOD.POST);
    }

    @Override
    public void onScroll(int scrollY) {

    }

    /**
     * Both callbacks are supplied by the host through the setters below; onButtonFindClick is
     * invoked from onClick for the two "more" links.
     */
    private OnButtonFindClick onButtonFindClick; //声明变量
    private OnButtonMyClick onButtonMyClick; //声明变量

    //定义回调接口及回调方法
    public interface OnButtonFindClick {
        /**
         * type is 1 for the home_more_book link and 2 for the home_more_navigation link.
         */
        public void onClick(View v, int type);
    }

    public interface OnButtonMyClick{
        public void onClick(View v);
    }

    //按钮点击传递函数
    public void setOnButtonFindClick(HomePageFragment.OnButtonFindClick onButtonFindClick) {
        // Must be set before the user taps either "more" link, since onClick calls this callback
        // directly.
        this.onButtonFindClick = onButtonFindClick;
    }

    public void setOnButtonMyClick(HomePageFragment.OnButtonMyClick onButtonMyClick) {
        this.onButtonMyClick = onButtonMyClick;
    }
}
