/*
 * Shows a paged, filterable list of releases with pull-to-refresh and load-more. The city, theme
 * and sort fields and the page counter hold the filter state. Every filter change or refresh
 * resets page to 1 and calls getReleaseList, while load-more increments page. handleMsg takes the
 * TAG_RELEASE_LIST reply and either replaces the list and rebuilds the adapter on page 1 or
 * appends and notifies on later pages. City and theme choices come back through onActivityResult
 * under request codes 1000 and 1001, and sort comes from a two-item popup.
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
import android.widget.TextView;

import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.activity.EditAddressActivity;
import com.galtavia.ZiYou.activity.ThemeActivity;
import com.galtavia.ZiYou.adapter.ReleaseAdapter;
import com.galtavia.ZiYou.base.BaseFragment;
import com.galtavia.ZiYou.bean.ReleaseListBean;
import com.galtavia.ZiYou.bean.ThemeListBean;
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

public class ReleaseFragment extends BaseFragment implements MyRecyclerView.OnRefreshListener {
    private MyRecyclerView mRecyclerView;
    private LinearLayout fabu_sort;
    private LinearLayout fabu_theme;
    private LinearLayout fabu_city;
    private TextView fabu_city_tv;
    private ReleaseAdapter adapter;
    /**
     * Same instance handed to each adapter; handleMsg clears and appends to it rather than
     * replacing it.
     */
    private List<ReleaseListBean> list = new ArrayList<>();
    private List<String> data = new ArrayList<>();
    /**
     * Passed to the adapter when it is built; it turns true once themes are chosen, which takes
     * effect only when setUpAdapter builds a new adapter.
     */
    private Boolean isShow = false;
    private SelectedPopWindow popWindow;
    private int page = 1;
    private int page_size = 10;
    /**
     * An empty city or theme leaves that filter out of the request; sort "1" is ascending and "2"
     * descending, matching popup rows 0 and 1.
     */
    private String city = "";
    private String theme = "";
    private String sort = "1";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fabu, null);
    }

    @Override
    protected void initView() {
        fabu_sort = getView().findViewById(R.id.fabu_sort);
        fabu_theme = getView().findViewById(R.id.fabu_theme);
        fabu_city = getView().findViewById(R.id.fabu_city);
        fabu_city_tv = getView().findViewById(R.id.fabu_city_tv);
        fabu_city_tv.setText("全部");
        mRecyclerView = getView().findViewById(R.id.fabu_recyclerView);
    }

    @Override
    protected void setUpView() {
        fabu_sort.setOnClickListener(this);
        fabu_theme.setOnClickListener(this);
        fabu_city.setOnClickListener(this);
        setUpAdapter();
        data = new ArrayList<>();
        data.add("升序");
        data.add("降序");
        popWindow = new SelectedPopWindow(getActivity(), data, 1);
        // Picking a row sets sort, resets to page 1, reloads with the current city and theme, then
        // closes the popup.
        popWindow.setSelectedOneOnClick(new SelectedPopWindow.SelectedOneCallBack() {
            @Override
            public void onSelectedOneCallBackListener(int position) {
                if (position == 0) {
                    sort = "1";
                } else {
                    sort = "2";
                }
                page = 1;
                getReleaseList(city, theme, sort);
                popWindow.dismiss();
            }
        });
        getReleaseList(city, theme, sort);
    }

    /**
     * Runs on every page-1 reply, each time wrapping the same list in a new adapter with the
     * current selectedList and isShow.
     */
    private void setUpAdapter() {
        adapter = new ReleaseAdapter(getActivity(), list, selectedList, isShow);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // One gap decoration for the list, however often the adapter is rebuilt.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new MyItemDecoration());
        }
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.isEnablePullRefresh(true);
        mRecyclerView.setOnRefreshListener(this);
    }

    private void getReleaseList(String city, String theme, String sort) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("page_size", page_size + "");
        if (!city.equals("")) {
            map.put("city", city);
        }
        if (!theme.equals("")) {
            map.put("theme", theme);
        }
        map.put("sort", sort);
        getData(TagConfig.TAG_RELEASE_LIST, UrlStringConfig.URL_RELEASE_LIST, map, dialog, HTTP_METHOD.POST);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabu_city:
                Intent intent = new Intent(getActivity(), EditAddressActivity.class);
                // Request codes 1000 (city) and 1001 (theme) are matched in onActivityResult.
                startActivityForResult(intent, 1000);
                break;
            case R.id.fabu_sort:
                popWindow.showPopupWindow(fabu_sort);
                break;
            case R.id.fabu_theme:
                Intent themeIntent = new Intent(getActivity(), ThemeActivity.class);
                startActivityForResult(themeIntent, 1001);
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case TagConfig.TAG_RELEASE_LIST:
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    // Page 1 replaces the list and rebuilds the adapter; later pages append to the
                    // same list and only notify, so rows already loaded stay in place.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(JsonUtil.getReleaseList(getJsonFromMsg(msg)));
                    if (page != 1) {
                        adapter.notifyDataSetChanged();
                    } else {
                        setUpAdapter();
                    }
                    mRecyclerView.stopLoadMore();
                    mRecyclerView.stopRefresh();
                } else if (JsonUtil.getCode(getJsonFromMsg(msg)) == 1) {
                    if (page == 1) {
                        list.clear();
                        mRecyclerView.stopRefresh();
                        ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                        setUpAdapter();
                    } else {
                        mRecyclerView.stopLoadMore();
                    }
                } else {
                    mRecyclerView.stopLoadMore();
                    mRecyclerView.stopRefresh();
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
        }
    }

    private ArrayList<ThemeListBean> selectedList = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // A city result is used only when data exists and its city extra is not an empty
                // string; it resets to page 1 before reloading.
                if (data != null && !"".equals(data.getStringExtra("city"))) {
                    page = 1;
                    city = data.getStringExtra("city");
                    fabu_city_tv.setText(city);
                    getReleaseList(city, theme, sort);
                }
                break;
            case 1001:
                if (data != null) {
                    Bundle bundle = new Bundle();
                    bundle = data.getBundleExtra("bundle");
                    isShow = true;
                    selectedList.clear();
                    // The chosen themes arrive as a serialized ArrayList under "list" in the
                    // "bundle" extra and replace selectedList outright.
                    selectedList = (ArrayList<ThemeListBean>) bundle.getSerializable("list");
                    int size = selectedList.size();
                    page = 1;
                    theme = "";
                    // Joins the theme ids with commas, for example ids 3 and 7 give "3,7"; an
                    // empty selection leaves theme empty, so the theme filter is dropped.
                    for (int i = 0; i < size; i++) {
                        if (i == 0) {
                            theme = selectedList.get(i).getId();
                        } else {
                            theme = theme + "," + selectedList.get(i).getId();
                        }
                    }
                    getReleaseList(city, theme, sort);

                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getReleaseList(city, theme, sort);
    }

    /**
     * Requests the next page with the same filters; handleMsg appends its rows.
     */
    @Override
    public void onLoadMore() {
        page++;
        getReleaseList(city, theme, sort);
    }
}
