/*
 * Shows a three-column grid of recommended destinations, fetched from the server once when the
 * screen opens. init sets up the title bar and the grid adapter and then sends the request.
 * handleMsg replaces the rows and notifies the adapter when the response code is 0; otherwise it
 * shows the server message. Tapping a tile opens that destination's detail page in
 * WebViewActivity.
 */
package com.galtavia.ZiYou.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtavia.ZiYou.Interface.OnRecyclerViewItemClickListener;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.adapter.DestinationAdapter;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.bean.DestinationBean;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotDestinationActivity extends BaseActivity {
    private RecyclerView myRecyclerView;
    private DestinationAdapter adapter;
    /**
     * Passed to the adapter in init; handleMsg clears and refills it in place, and click handling
     * indexes into it by position.
     */
    private List<DestinationBean> list = new ArrayList<>();
    private RelativeLayout title_back;
    private TextView title_title;

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_hot_destination);
    }

    @Override
    protected void init() {
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        title_title = (TextView) findViewById(R.id.title_title);
        title_title.setText("推荐目的地");
        myRecyclerView = (RecyclerView) findViewById(R.id.hot_destination_recyclerView);
        adapter = new DestinationAdapter(this, list);
        //三列网格布局
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 3);
        myRecyclerView.setLayoutManager(layoutManager);
        myRecyclerView.setAdapter(adapter);
        // A destination opens its page, as Home's destination tiles do.
        adapter.setOnRecyclerViewClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(HotDestinationActivity.this, WebViewActivity.class);
                // The path is built from the tapped row's a_id, so a_id 5 gives
                // /destination/details/id/5.html.
                intent.putExtra("url", "/destination/details/id/" + list.get(position).getA_id() + ".html");
                startActivity(intent);
            }
        });

        // The only request on this screen; nothing else here fetches again.
        getDestinationList();


    }


    /**
     * 获取目的地list数据
     */
    private void getDestinationList() {
        Map<String, String> params = new HashMap<>();
        // Sends no parameters. TAG_HOME_DESTINATION sends the response to handleMsg.
        getData(TagConfig.TAG_HOME_DESTINATION, UrlStringConfig.URL_HOME_DESTINATION, params, dialog, HTTP_METHOD.POST);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Only the destination tag is handled. On code 0 all rows are replaced, so a repeated
        // response never duplicates them.
        switch (msg.what) {
            case TagConfig.TAG_HOME_DESTINATION:
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    list.clear();
                    list.addAll(JsonUtil.getHomeDestinationList(getJsonFromMsg(msg)));
                    adapter.notifyDataSetChanged();
                } else
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                break;
        }
    }


}
