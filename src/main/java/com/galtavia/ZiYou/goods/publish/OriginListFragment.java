/*
 * Shows a searchable list of goods origins inside the publish screen and reports the user's choice
 * to the host activity through OnOriginClickListener. On attach it keeps the host as listener if
 * the host implements the interface, and it drops the listener on detach. initView loads the full
 * list and creates the adapter; setUpView then attaches that adapter and the search button, so
 * setUpView needs initView to have run first. Search and full-list replies both replace the
 * adapter data, and an item tap forwards its id and name to the listener.
 */
package com.galtavia.ZiYou.goods.publish;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.base.BaseFragment;
import com.galtavia.ZiYou.goods.adapter.GoodsListFilterAdapter;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class OriginListFragment extends BaseFragment implements GoodsListFilterAdapter.ItemClickListener{


    /**
     * Null when the host does not implement OnOriginClickListener or after detach; both callbacks
     * check for this, so taps in those states do nothing.
     */
    private OnOriginClickListener mListener;
    private Toolbar tbOriginList;
    private EditText etOriginList;
    private Button btnSearch;
    private RecyclerView rvOriginList;
    private String token;
    private GoodsListFilterAdapter adapter;


    public OriginListFragment() {
        // Required empty public constructor
    }

    public static OriginListFragment newInstance() {
        OriginListFragment fragment = new OriginListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_origin_list, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is accepted without error, but it will
        // receive no callbacks.
        if (context instanceof OnOriginClickListener) {
            mListener = (OnOriginClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached activity.
        mListener = null;
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            // The full list and the search results both replace the adapter's whole data
            // set.
            case TagConfig.TAG_GOODS_PUBLISH_ORIGIN_SEARCH:
            case TagConfig.TAG_GOODS_ORIGIN:
                if(JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    adapter.setDataList(JsonUtil.getGoodsFilterList(getJsonFromMsg(msg)));
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
        }
    }

    @Override
    protected void initView() {
        // The token is read here, so it is available to both the initial load and later searches.
        token = SharedPreferencesUtil.getToken(getActivity());
        tbOriginList = (Toolbar) getView().findViewById(R.id.tb_fragment_origin_list);
        tbOriginList.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBackClick();
                }
            }
        });
        // The adapter is created before the request below, so it exists when handleMsg fills it
        // with the reply.
        adapter = new GoodsListFilterAdapter();
        adapter.setItemClickListener(this);
        etOriginList = (EditText) getView().findViewById(R.id.et_search_fragment_origin_list);
        rvOriginList = (RecyclerView) getView().findViewById(R.id.rv_fragment_origin_list);
        btnSearch = (Button) getView().findViewById(R.id.btn_search_fragment_origin_list);
        // Loads the full origin list at once, before the user searches.
        getGoodsOriginList();
    }

    @Override
    protected void setUpView() {
        // Depends on rvOriginList, btnSearch and adapter, all of which initView assigns.
        rvOriginList.setAdapter(adapter);
        rvOriginList.setLayoutManager(new LinearLayoutManager(getActivity()));
        btnSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the search button is registered with this listener, so v is not checked. The field
        // text is sent as typed, even when it is empty.
        searchGoodsOriginList(etOriginList.getText().toString());
    }

    @Override
    public void onItemListener(String filterId, String filterName) {
        // Forwards the tapped item's id and display name; the host then hides the list and stores
        // the selection.
        if(mListener != null) {
            mListener.onOriginClick(filterId, filterName);
        }
    }

    /**
     * 宿主 Activity 实现此接口，接收返回和产地选择事件
     */
    public interface OnOriginClickListener {
        void onBackClick();
        void onOriginClick(String originId, String originStr);
    }

    private void getGoodsOriginList() {
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        // Same filter endpoint as the category list, with a different screen_id; the reply arrives
        // as TAG_GOODS_ORIGIN.
        paramMap.put("screen_id", "14");
        getData(TagConfig.TAG_GOODS_ORIGIN, UrlStringConfig.URL_FILTER, paramMap, dialog, HTTP_METHOD.GET);
    }

    public void searchGoodsOriginList(String key) {
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        // The reply arrives as TAG_GOODS_PUBLISH_ORIGIN_SEARCH and replaces the list just as the
        // full load does.
        paramMap.put("key", key);
        getData(TagConfig.TAG_GOODS_PUBLISH_ORIGIN_SEARCH, UrlStringConfig.URL_GOODS_PUBLISH_ORIGIN_SEARCH, paramMap, dialog, HTTP_METHOD.GET);
    }


}
