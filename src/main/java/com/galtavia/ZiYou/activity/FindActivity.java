/*
 * Shows a paged list of road books or navigators fetched from the server, filtered by city, theme
 * and sort order. init reads the starting city and a serialized theme selection from the launching
 * intent, joins the theme ids into a comma-separated filter and requests page 1. Each tab switch,
 * sort choice, delivered city or theme result and pull-to-refresh resets the shared page counter
 * to 1 before requesting, while load-more increments it. handleMsg uses that counter to decide
 * whether a response replaces the list or is appended to it. The city and theme pickers are opened
 * for results under request codes 1000 and 1001.
 */
package com.galtavia.ZiYou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtavia.ZiYou.Interface.OnRecyclerViewItemClickListener;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.adapter.FindAdapter;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.bean.FindListBean;
import com.galtavia.ZiYou.bean.ThemeListBean;
import com.galtavia.ZiYou.fragment.FindFragment;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;
import com.galtavia.ZiYou.pop.SelectedPopWindow;
import com.galtavia.ZiYou.view.recyclerView.MyItemDecoration;
import com.galtavia.ZiYou.view.recyclerView.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts two listings on one screen: road books (TAG_FIND_BOOK) and navigators (TAG_FIND_NAVIGATOR). Both
 * share one result list, adapter and page counter, but each mode keeps its own city, theme and
 * sort filters.
 */
public class FindActivity extends BaseActivity implements MyRecyclerView.OnRefreshListener {
    private RelativeLayout find_back, find_book_rl, find_navigator_rl;
    private TextView find_book_tv, find_navigator_tv, find_city_tv;
    private View find_view1, find_view2;
    private MyRecyclerView find_recyclerView;
    private LinearLayout find_theme, find_city, find_sort;
    /**
     * Rows of whichever mode is showing. It is passed to every adapter built by setUpAdapter,
     * handleMsg clears and refills it in place, and item clicks index into it by position.
     */
    private List<FindListBean> list = new ArrayList<>();
    private List<String> data = new ArrayList<>();
    private SelectedPopWindow popWindow;
    /**
     * Theme selections for road-book mode and navigator mode, in that order. Each is handed to the
     * adapter built for its mode, and its ids are joined into theme or navigatorTheme.
     */
    private ArrayList<ThemeListBean> SelectList = new ArrayList<>();
    private ArrayList<ThemeListBean> SelectList1 = new ArrayList<>();
    private FindAdapter adapter;
    private FindFragment.OnButtonBackClick onButtonBackClick;
    /**
     * True while road books are shown. It decides which request, filter set and theme list each
     * action uses.
     */
    private Boolean isBook = true;
    /**
     * init sets this to true before any adapter is built, so every adapter created here receives
     * true.
     */
    private Boolean isShow = false;
    /**
     * One-based page number sent with each request. When it is 1, handleMsg replaces the rows; any
     * higher value appends them.
     */
    private int page = 1;
    /**
     * Rows requested per page, sent as a string parameter.
     */
    private int page_size = 10;
    /**
     * Road-book filters. init replaces the default city with the intent's city extra, and an empty
     * theme string means no theme parameter is sent.
     */
    private String city = "北京";
    private String theme = "";
    private String sort = "1";
    /**
     * Navigator filters, kept apart from the road-book ones so that switching tabs brings back
     * each mode's own city, theme and sort. They are not read from the intent.
     */
    private String navigatorCity = "北京";
    private String navigatorTheme = "";
    private String navigatorSort = "1";


    @Override
    protected void setOnCreate() {
        setContentView(R.layout.fragment_find);
    }

    @Override
    protected void init() {
        // The launching intent must carry a city extra and a bundle with a serialized list under
        // the key list; both are used below without checks.
        city = getIntent().getStringExtra("city");
        Bundle bundle = new Bundle();
        bundle = getIntent().getBundleExtra("bundle");
        SelectList.clear();
        SelectList = (ArrayList<ThemeListBean>) bundle.getSerializable("list");
        isShow = true;
        int size = SelectList.size();
        theme = "";
        // Joins the selected ids with commas, so ids 3 and 7 give 3,7. An empty selection leaves
        // theme empty, and then no theme parameter is sent.
        for (int i = 0; i < size; i++)
            if (i == 0)
                theme = SelectList.get(i).getId();
            else
                theme = theme + "," + SelectList.get(i).getId();
        find_back = (RelativeLayout) findViewById(R.id.find_back);
        find_back.setVisibility(View.VISIBLE);
        find_book_rl = (RelativeLayout) findViewById(R.id.find_book_rl);
        find_navigator_rl = (RelativeLayout) findViewById(R.id.find_navigator_rl);
        find_book_tv = (TextView) findViewById(R.id.find_book_tv);
        find_navigator_tv = (TextView) findViewById(R.id.find_navigator_tv);
        find_view1 = (View) findViewById(R.id.find_view1);
        find_view2 = (View) findViewById(R.id.find_view2);
        find_recyclerView = (MyRecyclerView) findViewById(R.id.find_recyclerView);
        find_sort = (LinearLayout) findViewById(R.id.find_sort);
        // The sort, city and theme bars are all handled by this activity's onClick.
        find_sort.setOnClickListener(this);
        find_city = (LinearLayout) findViewById(R.id.find_city);
        find_city.setOnClickListener(this);
        find_theme = (LinearLayout) findViewById(R.id.find_theme);
        find_theme.setOnClickListener(this);
        find_city_tv = (TextView) findViewById(R.id.find_city_tv);
        // A search always opens in road-book mode, whatever mode the Find tab was last opened in.
        setBookColor();
        setUpData();
    }

    /**
     * Wires the tab listeners, builds the sort popup, shows the starting city, builds the first
     * adapter and requests page 1. It is reached only from init, where isBook is still true, so
     * the road-book request is the one that runs.
     */
    private void setUpData() {
        //设置监听
        find_back.setOnClickListener(this);
        find_book_rl.setOnClickListener(this);
        find_navigator_rl.setOnClickListener(this);
        //数据的填充

        data = new ArrayList<>();
        data.add("升序");
        data.add("降序");

        // The popup lists two order entries. Position 0 maps to sort value 1 and any other
        // position maps to 2.
        popWindow = new SelectedPopWindow(this, data, 1);
        popWindow.setSelectedOneOnClick(new SelectedPopWindow.SelectedOneCallBack() {
            @Override
            public void onSelectedOneCallBackListener(int position) {
                // The choice goes to the mode that is showing, so the other mode keeps its own order.
                if (isBook)
                    sort = position == 0 ? "1" : "2";
                else
                    navigatorSort = position == 0 ? "1" : "2";
                // Resetting to page 1 makes handleMsg replace the list with the reordered rows
                // instead of appending them.
                page = 1;
                if (isBook)
                    getBookList(city, theme, sort);
                else
                    getNavigatorList(navigatorCity, navigatorTheme, navigatorSort);
                popWindow.dismiss();
            }
        });
        find_city_tv.setText(city);
        setUpAdapter();
        if (isBook)
            //获取路书数据
            getBookList(city, theme, sort);
        else
            //获取领航数据
            getNavigatorList(navigatorCity, navigatorTheme, navigatorSort);


    }

    /**
     * Builds a fresh adapter over the shared list with the current mode's theme selection, then
     * binds the layout manager, refresh listener and click handler again. handleMsg calls it for
     * every first-page response with code 0 or 1.
     */
    private void setUpAdapter() {
        if (isBook)
            adapter = new FindAdapter(this, list, SelectList, isBook, isShow);
        else
            adapter = new FindAdapter(this, list, SelectList1, isBook, isShow);
        find_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // One gap decoration for the list, however often the adapter is rebuilt.
        if (find_recyclerView.getItemDecorationCount() == 0)
            find_recyclerView.addItemDecoration(new MyItemDecoration());
        find_recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more call back into onRefresh and onLoadMore on this activity.
        find_recyclerView.isEnablePullRefresh(true);
        find_recyclerView.setOnRefreshListener(this);
        // A picture opens the details page of the road book or navigator, as in the Find tab.
        adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(FindActivity.this, WebViewActivity.class);
                // The detail path is built at click time from isBook, so id 12 in road-book mode
                // gives /find/road_book_details/id/12.html.
                intent.putExtra("url", (isBook ? "/find/road_book_details/id/" : "/find/navigator_details/id/") + list.get(position).getId() + ".html");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_back:
                finish();
                break;
            // Switching tabs shows this mode's city in the bar and fetches page 1 with this mode's
            // filters. The adapter keeps the previous theme list until handleMsg rebuilds it for
            // the first page.
            case R.id.find_book_rl:
                find_city_tv.setText(city);
                isBook = true;
                setBookColor();
                page = 1;
                getBookList(city, theme, sort);
                break;
            case R.id.find_navigator_rl:
                find_city_tv.setText(navigatorCity);
                isBook = false;
                setNavigatorColor();
                page = 1;
                getNavigatorList(navigatorCity, navigatorTheme, navigatorSort);
                break;
            case R.id.find_sort:
                // Opens the sort popup anchored to the sort bar. The choice arrives in the
                // callback set in setUpData.
                popWindow.showPopupWindow(find_sort);
                break;
            case R.id.find_theme:
                Intent theme = new Intent(this, ThemeActivity.class);
                // Request code 1001 is matched in onActivityResult to read the chosen themes.
                startActivityForResult(theme, 1001);
                break;
            case R.id.find_city:
                Intent city = new Intent(this, EditAddressActivity.class);
                // Request code 1000 is matched in onActivityResult to read the picked city.
                startActivityForResult(city, 1000);
                break;
            default:
                break;
        }
    }

    /**
     * 领航数据
     */
    private void getNavigatorList(String navigatorCity, String navigatorTheme, String navigatorSort) {
        // Builds the POST parameters. Page, page_size and sort are always sent, while city and
        // theme are sent only when non-empty, so page 2 with an empty theme sends page=2,
        // page_size=10, city and sort. The parameters hide the fields of the same name, and
        // callers pass the navigator fields.
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("page_size", "" + page_size);
        if (!navigatorCity.equals(""))
            params.put("city", navigatorCity);
        if (!navigatorTheme.equals(""))
            params.put("theme", navigatorTheme);
        params.put("sort", navigatorSort);
        // TAG_FIND_NAVIGATOR sends the response to the navigator branch of handleMsg.
        getData(TagConfig.TAG_FIND_NAVIGATOR, UrlStringConfig.URL_FIND_NAVIGATOR, params, dialog, HTTP_METHOD.POST);
    }

    /**
     * 路书数据
     */
    private void getBookList(String city, String theme, String sort) {
        // Same parameter rules as getNavigatorList, filled from the road-book fields the callers
        // pass in.
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("page_size", "" + page_size);
        if (!city.equals(""))
            params.put("city", city);
        if (!theme.equals(""))
            params.put("theme", theme);
        params.put("sort", sort);
        // TAG_FIND_BOOK sends the response to the road-book branch of handleMsg.
        getData(TagConfig.TAG_FIND_BOOK, UrlStringConfig.URL_FIND_BOOK, params, dialog, HTTP_METHOD.POST);
    }


    /**
     * Highlights the navigator tab and shows its underline; setBookColor does the reverse. Both
     * only restyle the tabs, so callers must set isBook and fetch themselves.
     */
    private void setNavigatorColor() {
        find_navigator_tv.setTextColor(getResources().getColor(R.color.text_blue));
        find_book_tv.setTextColor(getResources().getColor(R.color.dark1));
        find_view1.setVisibility(View.GONE);
        find_view2.setVisibility(View.VISIBLE);
    }

    private void setBookColor() {
        find_book_tv.setTextColor(getResources().getColor(R.color.text_blue));
        find_navigator_tv.setTextColor(getResources().getColor(R.color.dark1));
        find_view1.setVisibility(View.VISIBLE);
        find_view2.setVisibility(View.GONE);
    }

    /**
     * Code 0 is success. On page 1 it replaces the list and rebuilds the adapter; on later pages
     * it appends and notifies. Code 1 on page 1 empties the list and shows the server message; on
     * later pages it only ends load-more. Any other code ends both and shows a toast.
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case TagConfig.TAG_FIND_BOOK:
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    // Clearing on page 1 makes a refresh or filter change replace the rows. For
                    // example, after load-more has reached page 3, a refresh sets page 1, and this
                    // response removes the 30 rows before adding the new 10.
                    if (page == 1)
                        list.clear();
                    list.addAll(JsonUtil.getFindBookList(getJsonFromMsg(msg)));
                    // On page 1 the adapter is rebuilt rather than only notified, so it also picks
                    // up the current mode and theme list.
                    if (page != 1)
                        adapter.notifyDataSetChanged();
                    else
                        setUpAdapter();
                    // Both loaders are stopped because the response may answer either a refresh or
                    // a load-more.
                    find_recyclerView.stopLoadMore();
                    find_recyclerView.stopRefresh();
                } else if (JsonUtil.getCode(getJsonFromMsg(msg)) == 1) {
                    if (page == 1) {
                        list.clear();
                        find_recyclerView.stopRefresh();
                        ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                        setUpAdapter();
                    } else
                        find_recyclerView.stopLoadMore();
                } else {
                    find_recyclerView.stopLoadMore();
                    find_recyclerView.stopRefresh();
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            // Handled like the road-book branch, but the rows are parsed as navigator items, and
            // on code 1 the adapter is rebuilt before the toast.
            case TagConfig.TAG_FIND_NAVIGATOR:
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    if (page == 1)
                        list.clear();
                    list.addAll(JsonUtil.getFindNavigatorList(getJsonFromMsg(msg)));
                    if (page != 1)
                        adapter.notifyDataSetChanged();
                    else
                        setUpAdapter();
                    find_recyclerView.stopLoadMore();
                    find_recyclerView.stopRefresh();
                } else if (JsonUtil.getCode(getJsonFromMsg(msg)) == 1) {
                    if (page == 1) {
                        list.clear();
                        find_recyclerView.stopRefresh();
                        setUpAdapter();
                        ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                    } else
                        find_recyclerView.stopLoadMore();
                } else {
                    find_recyclerView.stopLoadMore();
                    find_recyclerView.stopRefresh();
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // If no intent came back or the city is empty, the filters and page stay
                // unchanged. Otherwise the city goes only to the mode that is showing.
                if (data != null && !"".equals(data.getStringExtra("city"))) {
                    page = 1;
                    if (isBook) {
                        city = data.getStringExtra("city");
                        find_city_tv.setText(city);
                        getBookList(city, theme, sort);
                    } else {
                        navigatorCity = data.getStringExtra("city");
                        find_city_tv.setText(navigatorCity);
                        getNavigatorList(navigatorCity, navigatorTheme, navigatorSort);
                    }
                }
                break;
            case 1001:
                // The returned selection replaces the theme filter and page 1 is fetched again; an
                // empty selection clears the filter.
                int size = 0;
                if (data != null) {
                    Bundle bundle = new Bundle();
                    bundle = data.getBundleExtra("bundle");
                    isShow = true;
                    if (isBook) {
                        SelectList.clear();
                        // The returned list replaces this mode's selection. The adapter receives
                        // it only when handleMsg rebuilds the adapter for page 1.
                        SelectList = (ArrayList<ThemeListBean>) bundle.getSerializable("list");
                        size = SelectList.size();
                    } else {
                        SelectList1.clear();
                        SelectList1 = (ArrayList<ThemeListBean>) bundle.getSerializable("list");
                        size = SelectList1.size();

                    }
                    page = 1;
                    if (isBook) {
                        {
                            theme = "";
                            // Uses the same comma join as init, but for the road-book selection
                            // just returned.
                            for (int i = 0; i < size; i++)
                                if (i == 0)
                                    theme = SelectList.get(i).getId();
                                else
                                    theme = theme + "," + SelectList.get(i).getId();
                        }
                        getBookList(city, theme, sort);
                    } else {
                        navigatorTheme = "";
                        for (int i = 0; i < size; i++)
                            if (i == 0)
                                navigatorTheme = SelectList1.get(i).getId();
                            else
                                navigatorTheme = navigatorTheme + "," + SelectList1.get(i).getId();
                        getNavigatorList(navigatorCity, navigatorTheme, navigatorSort);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts again at page 1 with the current mode's filters.
        page = 1;
        if (isBook)
            getBookList(city, theme, sort);
        else
            getNavigatorList(navigatorCity, navigatorTheme, navigatorSort);
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the next page. handleMsg appends the result because page is no longer
        // 1.
        page++;
        if (isBook)
            getBookList(city, theme, sort);
        else
            getNavigatorList(navigatorCity, navigatorTheme, navigatorSort);
    }
}
