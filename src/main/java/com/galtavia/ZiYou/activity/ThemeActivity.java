/*
 * Lets the user pick themes from a three-column grid filled from the server and returns the picks
 * to the caller. init builds the grid over an initially empty list and toggles an item's checked
 * state on tap. It then posts a filter request with screen_id 2. handleMsg fills the list when the
 * response code is 0 and otherwise shows the response message. Both the back and confirm buttons
 * copy the adapter's selected items into selectedList and return them in a Bundle under "list",
 * the layout SearchBookActivity reads.
 */
package com.galtavia.ZiYou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galtavia.ZiYou.Interface.OnRecyclerViewItemClickListener;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.adapter.ThemeAdapter;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.bean.ThemeListBean;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主题
 */
public class ThemeActivity extends BaseActivity {

    private RelativeLayout title_back, title_sure;
    /**
     * Backs the adapter; handleMsg changes it in place so the adapter's reference stays valid for
     * notifyDataSetChanged.
     */
    private List<ThemeListBean> list = new ArrayList<>();
    private ThemeAdapter adapter;
    private RecyclerView theme_recyclerView;
    /**
     * Declared as ArrayList rather than List because putSerializable needs a Serializable object.
     */
    private ArrayList<ThemeListBean> selectedList = new ArrayList<>();
    private TextView theme_text;

    /**
     * 设置布局
     */
    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_theme);
    }

    /**
     * 初始化
     */
    @Override
    protected void init() {

        // Defaults to 0 when the extra is absent; only 1, as sent by SearchBookActivity, shows
        // theme_text.
        int type= getIntent().getIntExtra("type",0);
        title_back = ((RelativeLayout) findViewById(R.id.title_back));
        title_back.setOnClickListener(this);

        title_sure = ((RelativeLayout) findViewById(R.id.title_sure));
        title_sure.setVisibility(View.VISIBLE);
        title_sure.setOnClickListener(this);

        theme_recyclerView = ((RecyclerView) findViewById(R.id.theme_recyclerView));
        theme_text = ((TextView) findViewById(R.id.theme_text));
        if (type != 1) {
            theme_text.setVisibility(View.GONE);
        } else {
            theme_text.setVisibility(View.VISIBLE);
        }
        adapter = new ThemeAdapter(this, list);
        // GridLayoutManager extends LinearLayoutManager, so it fits this variable; 3 is the column
        // count.
        LinearLayoutManager layoutManager = new GridLayoutManager(ThemeActivity.this, 3);
        theme_recyclerView.setLayoutManager(layoutManager);
        theme_recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnRecyclerViewItemClickListener(){
            @Override
            public void onItemClick(View itemView, int position) {
                // Checked state lives in the adapter, which is why onClick asks the adapter for
                // the selection instead of tracking taps here.
                adapter.setItemChecked(position);
            }

        });
        Map<String, String> map = new HashMap<>();
        map.put("screen_id", "2");
        // TAG_GET_THEM is matched in handleMsg to handle this response.
        getData(TagConfig.TAG_GET_THEM, UrlStringConfig.URL_FILTER, map, dialog, HTTP_METHOD.POST);
    }

    /**
     * 事件监听
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                Intent intent = new Intent();
                // Cleared before refilling so the result holds only the adapter's current
                // selection.
                selectedList.clear();
                selectedList.addAll(adapter.getSelectedItem());
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", selectedList);
                intent.putExtra("bundle", bundle);
                // Returns result code 1; SearchBookActivity acts on request code 1001 and a
                // non-null Intent, not on this value.
                setResult(1, intent);
                finish();
                break;
            // Confirm does the same as back, so leaving either way returns the current selection.
            case R.id.title_sure:
                Intent intent1 = new Intent();
                selectedList.clear();
                selectedList.addAll(adapter.getSelectedItem());
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("list", selectedList);
                intent1.putExtra("bundle", bundle1);
                setResult(1, intent1);
                finish();
                break;
        }
    }

    /**
     * 接口数据回调
     *
     * @param msg
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case TagConfig.TAG_GET_THEM:
                // The raw response string is fetched again below for JsonUtil, which parses the
                // theme list and the message from it.
                JSONObject json = JSONObject.parseObject(getJsonFromMsg(msg));
                int code = json.getInteger("code");
                // Code 0 means success; any other code shows the response's message and leaves the
                // grid unchanged.
                if (code == 0) {
                    // Clearing and refilling keeps the adapter's list reference, so
                    // notifyDataSetChanged redraws the grid with the new themes.
                    list.clear();
                    list.addAll(JsonUtil.getThemeList(getJsonFromMsg(msg)));
                    adapter.notifyDataSetChanged();
                }else {
                    ToastUtil.showToast(this,JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
        }
    }
}
