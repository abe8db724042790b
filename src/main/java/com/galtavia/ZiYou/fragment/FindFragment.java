/*
 * Shows a paged list of either road books or navigators, filtered by city, theme and sort, with
 * pull-to-refresh and load-more. The two tabs keep separate city, theme, sort and theme-selection
 * fields but share one page counter and one result list, and isBook decides which set each request
 * uses. Requests go out through getData with a tag, and handleMsg routes each reply by that tag:
 * page 1 replaces the list and rebuilds the adapter, later pages append and notify. The sort popup
 * and the city and theme pickers (through onActivityResult) change only the current tab's filters,
 * reset page to 1 and refetch. Tapping an item opens a web view on a detail path built from the
 * item's id.
 */
package com.galtavia.ZiYou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtavia.ZiYou.Interface.OnRecyclerViewItemClickListener;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.activity.EditAddressActivity;
import com.galtavia.ZiYou.activity.ThemeActivity;
import com.galtavia.ZiYou.activity.WebViewActivity;
import com.galtavia.ZiYou.adapter.FindAdapter;
import com.galtavia.ZiYou.base.BaseFragment;
import com.galtavia.ZiYou.bean.FindListBean;
import com.galtavia.ZiYou.bean.ThemeListBean;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;
import com.galtavia.ZiYou.pop.SelectedPopWindow;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.view.recyclerView.MyItemDecoration;
import com.galtavia.ZiYou.view.recyclerView.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views register this fragment as their click listener, so onClick below serves the tabs, the
 * filter bar and the back button, while the refresh callbacks come from the recycler view.
 */
public class FindFragment extends BaseFragment implements MyRecyclerView.OnRefreshListener {


    private RelativeLayout find_back;
    private RelativeLayout find_book_rl, find_navigator_rl;
    private TextView find_book_tv, find_navigator_tv;
    private MyRecyclerView find_recyclerView;
    private LinearLayout find_sort, find_city, find_theme;
    private OnButtonBackClick onButtonBackClick;
    private FindAdapter adapter;
    private SelectedPopWindow popWindow;
    /**
     * Shared by both tabs; it holds whatever the last page-1 reply loaded, plus any appended
     * pages.
     */
    private List<FindListBean> list = new ArrayList<>();
    private List<String> data = new ArrayList<>();
    /**
     * Theme selections, one list per tab, handed to the adapter for the current tab when it is
     * rebuilt.
     */
    private ArrayList<ThemeListBean> selectedList = new ArrayList<>();
    private ArrayList<ThemeListBean> selectedList1 = new ArrayList<>();
    private TextView find_city_tv;
    private View find_view1, find_view2;
    /**
     * True shows the road-book tab (TAG_FIND_BOOK), false the navigator tab (TAG_FIND_NAVIGATOR).
     */
    private Boolean isBook = true;
    /**
     * Becomes true once a theme selection returns and is passed to each adapter built after that.
     */
    private Boolean isShow = false;
    /**
     * Shared page counter; the value 1 tells handleMsg to replace the list instead of appending to
     * it.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Road-book filters; an empty theme means no theme parameter is sent.
     */
    private String city = "北京";
    private String theme = "";
    /**
     * The popup's first entry maps to "1" and its second to "2".
     */
    private String sort = "1";
    /**
     * Navigator filters, kept apart so that switching tabs restores each tab's own choices.
     */
    private String navigatorCity = "北京";
    private String navigatorTheme = "";
    private String navigatorSort = "1";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against a container.
        return inflater.inflate(R.layout.fragment_find, null);
    }

    @Override
    protected void initView() {
        find_back = (RelativeLayout) getView().findViewById(R.id.find_back);
        find_book_rl = (RelativeLayout) getView().findViewById(R.id.find_book_rl);
        find_navigator_rl = (RelativeLayout) getView().findViewById(R.id.find_navigator_rl);
        find_book_tv = (TextView) getView().findViewById(R.id.find_book_tv);
        find_navigator_tv = (TextView) getView().findViewById(R.id.find_navigator_tv);

        find_view1 = getView().findViewById(R.id.find_view1);
        find_view2 = getView().findViewById(R.id.find_view2);
        find_recyclerView = (MyRecyclerView) getView().findViewById(R.id.find_recyclerView);

        find_sort = (LinearLayout) getView().findViewById(R.id.find_sort);
        find_sort.setOnClickListener(this);
        find_city = (LinearLayout) getView().findViewById(R.id.find_city);
        find_city.setOnClickListener(this);
        find_theme = (LinearLayout) getView().findViewById(R.id.find_theme);
        find_theme.setOnClickListener(this);

        find_city_tv = (TextView) getView().findViewById(R.id.find_city_tv);
        //判断跳转
        String type = SharedPreferencesUtil.getPass(getActivity());
        if (type.equals("1")) {
            isBook = true;
            setBookColor();
            setUpAdapter();
        }
        if (type.equals("2")) {
            isBook = false;
            setNavigatorColor();
            setUpAdapter();
        }


    }

    @Override
    protected void setUpView() {
        // Uses views looked up in initView, so this must run after it.
        find_back.setOnClickListener(this);
        find_book_rl.setOnClickListener(this);
        find_navigator_rl.setOnClickListener(this);
        // The popup offers two entries, and the callback below maps position 0 to "1" and any
        // other position to "2".
        data = new ArrayList<>();
        data.add("升序");
        data.add("降序");
        popWindow = new SelectedPopWindow(getActivity(), data, 1);
        popWindow.setSelectedOneOnClick(new SelectedPopWindow.SelectedOneCallBack() {
            @Override
            public void onSelectedOneCallBackListener(int position) {
                // Only the current tab's sort changes; the other tab keeps its own.
                if (isBook) {
                    sort = position == 0 ? "1" : "2";
                } else {
                    navigatorSort = position == 0 ? "1" : "2";
                }
                // Reset so that the reply replaces the list rather than being appended.
                page = 1;
                if (isBook) {
                    getBookList(city, theme, sort);
                } else {
                    getNavigatorList(navigatorCity, navigatorTheme, navigatorSort);
                }
                popWindow.dismiss();
            }
        });

        // First load for whichever tab initView selected.
        if (isBook) {
            getBookList(city, theme, sort);
        } else {
            getNavigatorList(navigatorCity, navigatorTheme, navigatorSort);
        }

    }


    /**
     * An empty city or theme is left out of the request rather than sent blank, while page,
     * page_size and sort are always sent. TAG_FIND_NAVIGATOR comes back as msg.what in handleMsg.
     */
    private void getNavigatorList(String city, String theme, String sort) {  //获取导览
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("page_size", "" + page_size);
        if (!city.equals("")) {
            map.put("city", city);
        }
        if (!theme.equals("")) {
            map.put("theme", theme);
        }
        map.put("sort", sort);
        getData(TagConfig.TAG_FIND_NAVIGATOR, UrlStringConfig.URL_FIND_NAVIGATOR, map, dialog, HTTP_METHOD.POST);
    }


    /**
     * Mirrors getNavigatorList for the road-book endpoint; page is read from the field, so callers
     * must set it before calling.
     */
    private void getBookList(String city, String theme, String sort) { //获取有导游
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("page_size", "" + page_size);
        if (!city.equals("")) {
            map.put("city", city);
        }
        if (!theme.equals("")) {
            map.put("theme", theme);
        }
        map.put("sort", sort);
        // TAG_FIND_BOOK routes the reply to the road-book branch of handleMsg.
        getData(TagConfig.TAG_FIND_BOOK, UrlStringConfig.URL_FIND_BOOK, map, dialog, HTTP_METHOD.POST);
    }

    /**
     * Builds a new adapter over the shared list with the current tab's theme selection, so a
     * page-1 reload also picks up a changed tab or selection.
     */
    private void setUpAdapter() {

        if (isBook) {
            adapter = new FindAdapter(getActivity(), list, selectedList, isBook, isShow);
        } else {
            adapter = new FindAdapter(getActivity(), list, selectedList1, isBook, isShow);

        }
        find_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // One gap decoration for the list, however often the adapter is rebuilt.
        if (find_recyclerView.getItemDecorationCount() == 0) {
            find_recyclerView.addItemDecoration(new MyItemDecoration());
        }
        find_recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more gestures call back into onRefresh and onLoadMore here.
        find_recyclerView.isEnablePullRefresh(true);
        find_recyclerView.setOnRefreshListener(this);
        // isBook and list are read at tap time, not at build time; for example, an item whose id
        // is 42 in book mode opens "/find/road_book_details/id/42.html".
        adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isBook) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", "/find/road_book_details/id/" + list.get(position).getId() + ".html");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", "/find/navigator_details/id/" + list.get(position).getId() + ".html");
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_back:
                // The back tap is forwarded only when the stored type is non-empty, and the
                // listener must already be registered through setOnButtonBackClick.
                String type = SharedPreferencesUtil.getPass(getActivity());
                if (!type.equals("")) {
                    onButtonBackClick.onClick(v);
                }

                break;
            case R.id.find_book_rl:
                // Switching tabs shows that tab's city, restarts at page 1 and refetches; the old
                // rows stay until the reply replaces them.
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
                // The choice is handled by the popup callback set up in setUpView.
                popWindow.showPopupWindow(find_sort);
                break;
            case R.id.find_city:
                Intent intent = new Intent(getActivity(), EditAddressActivity.class);
                // Request codes 1000 (city) and 1001 (theme) are told apart in onActivityResult.
                startActivityForResult(intent, 1000);
                break;
            case R.id.find_theme:
                Intent themeIntent = new Intent(getActivity(), ThemeActivity.class);
                startActivityForResult(themeIntent, 1001);
                break;
        }
    }

    /**
     * The chosen tab gets the blue text and its indicator view, and the other tab is dimmed and
     * its indicator hidden.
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
     * Code 0 means rows came back, and code 1 is handled as no rows: on page 1 the list is emptied
     * and the adapter rebuilt, while on later pages only load-more is stopped.
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case TagConfig.TAG_FIND_BOOK: // 有导游

                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    // A fresh query must not keep rows from an earlier filter or from the other
                    // tab.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(JsonUtil.getFindBookList(getJsonFromMsg(msg)));
                    // On page 1 the adapter is rebuilt rather than notified, so it gets the
                    // current tab and theme selection.
                    if (page != 1) {
                        adapter.notifyDataSetChanged();
                    } else {
                        setUpAdapter();
                    }
                    // Both indicators are stopped whichever gesture started the request.
                    find_recyclerView.stopLoadMore();
                    find_recyclerView.stopRefresh();
                } else if (JsonUtil.getCode(getJsonFromMsg(msg)) == 1) {
                    if (page == 1) {
                        list.clear();
                        find_recyclerView.stopRefresh();
                        ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                        setUpAdapter();
                    } else {
                        find_recyclerView.stopLoadMore();
                    }
                } else {
                    // Any other code ends the refresh and load-more and shows the server message.
                    find_recyclerView.stopLoadMore();
                    find_recyclerView.stopRefresh();
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                }

                break;
            // Same handling as TAG_FIND_BOOK, with the navigator parser.
            case TagConfig.TAG_FIND_NAVIGATOR://获取导览
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(JsonUtil.getFindNavigatorList(getJsonFromMsg(msg)));
                    if (page != 1) {
                        adapter.notifyDataSetChanged();
                    } else {
                        setUpAdapter();
                    }
                    find_recyclerView.stopLoadMore();
                    find_recyclerView.stopRefresh();
                } else if (JsonUtil.getCode(getJsonFromMsg(msg)) == 1) {
                    if (page == 1) {
                        list.clear();
                        find_recyclerView.stopRefresh();
                        setUpAdapter();
                        ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                    } else {
                        find_recyclerView.stopLoadMore();
                    }
                } else {
                    find_recyclerView.stopLoadMore();
                    find_recyclerView.stopRefresh();
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                }

                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // Only the current tab's city changes; an empty city string leaves the filter as
                // it was.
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
                if (data != null) {

                    Bundle bundle = new Bundle();
                    // The theme picker returns its choice as a Serializable "list" inside a
                    // "bundle" extra.
                    bundle = data.getBundleExtra("bundle");
                    isShow = true;
                    int size = 0;
                    if (isBook) {
                        // The clear empties the old list object, which the current adapter may
                        // still hold, before the field is pointed at the returned list.
                        selectedList.clear();
                        selectedList = (ArrayList<ThemeListBean>) bundle.getSerializable("list");
                        size = selectedList.size();
                    } else {
                        selectedList1.clear();
                        selectedList1 = (ArrayList<ThemeListBean>) bundle.getSerializable("list");
                        size = selectedList1.size();
                    }
                    // The selection replaces the theme filter, so an empty one clears it.
                    page = 1;

                    if (isBook) {
                        theme = "";
                        // The ids are joined with commas, so ids "3", "7" and "9" give "3,7,9"; an
                        // empty selection gives "", and the theme parameter is then left out.
                        for (int i = 0; i < size; i++) {
                            if (i == 0) {
                                theme = selectedList.get(i).getId();
                            } else {
                                theme = theme + "," + selectedList.get(i).getId();
                            }
                        }
                        getBookList(city, theme, sort);
                    } else {
                        navigatorTheme = "";
                        for (int i = 0; i < size; i++) {
                            if (i == 0) {
                                navigatorTheme = selectedList1.get(i).getId();
                            } else {
                                navigatorTheme = navigatorTheme + "," + selectedList1.get(i).getId();
                            }
                        }
                        getNavigatorList(navigatorCity, navigatorTheme, navigatorSort);
                    }
                }
                break;
        }
    }

    /**
     * Needed before the back button is tapped, since onClick calls the listener without checking
     * it.
     */
    public void setOnButtonBackClick(OnButtonBackClick onButtonBackClick) {
        this.onButtonBackClick = onButtonBackClick;
    }

    /**
     * Lets the host handle the back button when this fragment is shown.
     */
    public interface OnButtonBackClick {
        public void onClick(View view);
    }

    @Override
    public void onRefresh() {
        // Reloads the current tab from page 1 with its current filters.
        page = 1;
        if (isBook) {
            getBookList(city, theme, sort);
        } else {
            getNavigatorList(navigatorCity, navigatorTheme, navigatorSort);
        }
    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the request, so the reply arrives with page above 1 and is
        // appended; for example, after page 2 a load-more asks for page 3.
        page++;
        if (isBook) {
            getBookList(city, theme, sort);
        } else {
            getNavigatorList(navigatorCity, navigatorTheme, navigatorSort);
        }
    }
}
