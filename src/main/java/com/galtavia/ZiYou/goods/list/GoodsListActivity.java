/*
 * Shows a paged, two-column goods grid that can be narrowed by a search key, two server-supplied
 * filters and a sort option. Every change of search text, filter or sort goes through onRefresh,
 * which resets to page 1 and calls getGoodsListData. getGoodsListData reads the current page, the
 * search text and the three filter ids each time it runs. Replies come back to handleMsg by tag.
 * List replies either replace or extend goodsListDataList, depending on currentPage. Filter lists
 * are fetched the first time their button is tapped; currentType records which list was asked for,
 * because the reply itself does not say.
 */
package com.galtavia.ZiYou.goods.list;

import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.billy.android.swipe.SmartSwipeRefresh;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.goods.adapter.GoodsListAdapter;
import com.galtavia.ZiYou.goods.bean.GoodsFilterData;
import com.galtavia.ZiYou.goods.bean.GoodsListData;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;
import com.galtavia.ZiYou.view.GoodsListFilterPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListActivity extends BaseActivity implements View.OnClickListener,
        SmartSwipeRefresh.SmartSwipeRefreshDataLoader, GoodsListFilterPopup.OptionsClickListener {

    private Toolbar tbActivityGoodsList;
    private String token;
    private RecyclerView rvGoods;
    private GoodsListAdapter goodsListAdapter;
    private TextView tvOrigin;
    private TextView tvCategory;
    private TextView tvSort;
    /**
     * Holds "14" or "15" after an origin or category tap; it is null until the first such tap, and
     * the sort button never changes it.
     */
    private String currentType;
    private GoodsListFilterPopup filterPopup;
    private GoodsListFilterPopup sortFilterPopup;
    /**
     * The three filter ids start empty, so the first load sends empty chandi, leixing and sort
     * values; onOptionsClick replaces them.
     */
    private String originFilterId = "";
    private String categoryFilterId = "";
    private String sortFilterId = "";
    private EditText etKeys;
    /**
     * The page number of the request in flight or last sent. onLoadMore raises it before asking,
     * and a failed later page lowers it back.
     */
    private int currentPage = 1;
    private SmartSwipeRefresh ssr;
    /**
     * Holds every page loaded since the last page-1 reply. The adapter is given this same list
     * after each successful reply.
     */
    private List<GoodsListData> goodsListDataList;

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_goods_list);
    }

    @Override
    protected void init() {
        token = SharedPreferencesUtil.getToken(this);
        tbActivityGoodsList = findViewById(R.id.tb_activity_goods_list);
        tbActivityGoodsList.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rvGoods = findViewById(R.id.rv_goods_activity_goods_list);
        tvOrigin = findViewById(R.id.tv_origin_activity_goods_list);
        tvCategory = findViewById(R.id.tv_category_activity_goods_list);
        tvSort = findViewById(R.id.tv_sort_activity_goods_list);
        etKeys = findViewById(R.id.et_search_activity_goods_list);
        tvOrigin.setOnClickListener(this);
        tvCategory.setOnClickListener(this);
        tvSort.setOnClickListener(this);
        // Origin and category share this one popup, which keeps a separate data list for each; the
        // sort popup uses its own layout.
        filterPopup = new GoodsListFilterPopup(this, R.layout.content_goods_list_filter);
        sortFilterPopup = new GoodsListFilterPopup(this, R.layout.content_goods_list_filter_sort);
        filterPopup.setOptionsClickListener(this);
        sortFilterPopup.setOptionsClickListener(this);
        goodsListAdapter = new GoodsListAdapter();
        rvGoods.setLayoutManager(new GridLayoutManager(this, 2));
        rvGoods.setAdapter(goodsListAdapter);
        goodsListDataList = new ArrayList<>();
        ssr = SmartSwipeRefresh.translateMode(rvGoods, false).setDataLoader(this);
        ssr.getSwipeConsumer().setOverSwipeFactor(0f);
        setKeyListenerSearch();
        // The first load asks for page 1 with the empty search text and the empty filter ids.
        getGoodsListData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_origin_activity_goods_list:
                // The filter reply does not say which filter list it holds, so currentType records
                // the last request and handleMsg routes the reply by it.
                currentType = "14";
                // The filter list is fetched only while the popup has none. The filter reply
                // stores the list and opens the popup, so later taps open it at once without a
                // request.
                if (filterPopup.getDataListOrigin() == null) {
                    getGoodsOriginFilterList(currentType);
                } else {
                    filterPopup.showPopup(tvOrigin, 0);
                }

                break;
            case R.id.tv_category_activity_goods_list:
                currentType = "15";
                if (filterPopup.getDataListType() == null) {
                    getGoodsOriginFilterList(currentType);
                } else {
                    filterPopup.showPopup(tvCategory, 1);
                }

                break;
            case R.id.tv_sort_activity_goods_list:
                // Sort needs no request here; it always opens its popup directly, with index 2.
                sortFilterPopup.showPopup(tvSort, 2);
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case TagConfig.TAG_GOODS_LIST:
                // Runs before the code check, so the refresh or load-more indicator stops on
                // failure as well as on success.
                ssr.finished(true);
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    // A page-1 reply replaces what is shown: e.g. after 30 items from three pages,
                    // a refresh that returns 10 leaves 10.
                    if (currentPage == 1 && goodsListDataList.size() > 0) {
                        goodsListDataList.clear();
                    }
                    List<GoodsListData> dataTmpList = JsonUtil.getHomeGoodsList(getJsonFromMsg(msg));
                    // Only a short later page ends loading: page 3 with 4 items sets no-more-data,
                    // but a page 1 with 4 items does not.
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
            case TagConfig.TAG_GOODS_FILTER:
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    List<GoodsFilterData> filterDataList = JsonUtil.getGoodsFilterList(getJsonFromMsg(msg));
                    // The reply goes to whichever filter type was tapped last, so a category tap
                    // made before an origin reply arrives sends that origin list to the category
                    // slot.
                    if (TextUtils.equals("14", currentType)) {
                        filterPopup.setDataListOrigin(filterDataList);
                        filterPopup.showPopup(tvOrigin, 0);
                    } else if (TextUtils.equals("15", currentType)) {
                        filterPopup.setDataListType(filterDataList);
                        filterPopup.showPopup(tvCategory, 1);
                    }
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
        }
    }

    private void setKeyListenerSearch() {
        etKeys.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Acts only on the key-down of Enter and consumes it; every other key, and the
                // Enter key-up, is left to the EditText.
                if (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyCode && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    onRefresh(ssr);
                    return true;
                }
                return false;
            }
        });
    }


    private void getGoodsListData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("page", String.valueOf(currentPage));
        map.put("page_size", "10");
        // The search text is read at request time, so a load-more sends whatever is in the box
        // then, even if it was edited without pressing Enter.
        map.put("keys", etKeys.getText().toString());
        map.put("chandi", originFilterId);
        map.put("leixing", categoryFilterId);
        map.put("sort", sortFilterId);
        getData(TagConfig.TAG_GOODS_LIST, UrlStringConfig.URL_GOODS_LIST, map, dialog, HTTP_METHOD.GET);
    }

    private void getGoodsOriginFilterList(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("screen_id", type);
        getData(TagConfig.TAG_GOODS_FILTER, UrlStringConfig.URL_FILTER, map, dialog, HTTP_METHOD.GET);
    }

    @Override
    public void onRefresh(SmartSwipeRefresh ssr) {
        // A refresh, search, filter or sort starts again at page 1, where more data may come.
        currentPage = 1;
        // Clears the no-more-data state left by a short later page, so that paging can continue on
        // the new results.
        ssr.setNoMoreData(false);
        getGoodsListData();
    }

    @Override
    public void onLoadMore(SmartSwipeRefresh ssr) {
        // If this page fails, handleMsg lowers currentPage back, so the next load-more asks for
        // the same page again.
        currentPage++;
        getGoodsListData();
    }

    @Override
    public void onOptionsClick(int filterType, String filterId, String filterName) {
        // filterType matches the index each popup was opened with: 0 for origin and 1 for
        // category; any other value, including 2, is treated as sort.
        if (filterType == 0) {
            originFilterId = filterId;
            tvOrigin.setText(filterName);
        } else if (1 == filterType) {
            categoryFilterId = filterId;
            tvCategory.setText(filterName);
        } else {
            sortFilterId = filterId;
            tvSort.setText(filterName);
        }
        onRefresh(ssr);
    }
}
