/*
 * Two-pane address picker: the left list holds top-level entries, and the right list holds the
 * entries that belong to the selected left entry. init requests the city data; on a reply with
 * code 0, handleMsg keeps the raw JSON, builds the left list, and fills the right list for the
 * first entry. Each left click parses that stored JSON again, filtered by the clicked entry's id,
 * so switching entries sends no new request. Choosing a right entry with a non-empty id returns
 * its name and id and closes the screen, while the back button returns empty strings; both paths
 * use result code 1.
 */
package com.galtavia.ZiYou.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galtavia.ZiYou.Interface.OnRecyclerViewItemClickListener;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.adapter.AddressLiftAdapter;
import com.galtavia.ZiYou.adapter.AddressRightAdapter;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.bean.CityBean;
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
 * 编辑地址
 */

public class EditAddressActivity extends BaseActivity {
    private RelativeLayout back_rl;
    private TextView back_tv;
    private RecyclerView lift_recyclerView;
    private RecyclerView right_recyclerView;
    private AddressLiftAdapter liftAdapter;
    private AddressRightAdapter rightAdapter;
    private List<CityBean> liftData;
    private List<CityBean> rightData;
    private String province;
    private String city;
    private int type;
    private TextView title_tv;
    /**
     * Raw JSON from the last successful TAG_GET_CITY request. It is kept so each left-hand click can rebuild
     * the right-hand list without another request.
     */
    private String data = null;

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_edit_address);
    }

    @Override
    protected void init() {
        back_rl = (RelativeLayout) findViewById(R.id.address_back);
        back_rl.setOnClickListener(this);
        lift_recyclerView = (RecyclerView) findViewById(R.id.address_recyclerView_lift);
        right_recyclerView = (RecyclerView) findViewById(R.id.address_recyclerView_right);

        // Defaults to 0 when the launching intent has no "type" extra.
        type = getIntent().getIntExtra("type", 0);
        Map<String, String> map = new HashMap<String, String>();
        map.put("screen_id", "1");
        // TAG_GET_CITY must match the case in handleMsg.
        getData(TagConfig.TAG_GET_CITY, UrlStringConfig.URL_GET_CITY, map, dialog, HTTP_METHOD.POST);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_back:
                Intent intent = new Intent();
                //传值
                intent.putExtra("city", "");
                intent.putExtra("id", "");
                // Back and a real pick both use result code 1, so only the extras differ: back
                // sends an empty city and an empty id.
                setResult(1, intent);
                finish();
                break;
        }

    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case TagConfig.TAG_GET_CITY:
                if (JSONObject.parseObject(getJsonFromMsg(msg)).getInteger("code") == 0) {
                    // Saved before the lists are built, because the left click listener and
                    // setRightData both parse this same string later.
                    data = getJsonFromMsg(msg);
                    liftData = new ArrayList<>();
                    liftData = JsonUtil.getCityLiftList(getJsonFromMsg(msg));
                    province = liftData.get(0).getCity_name();
                    liftAdapter = new AddressLiftAdapter(this, liftData);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    lift_recyclerView.setLayoutManager(layoutManager);
                    layoutManager.setOrientation(OrientationHelper.VERTICAL);
                    lift_recyclerView.setAdapter(liftAdapter);
                    liftAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The clicked entry's id is a string and must parse as an integer for
                            // Integer.valueOf; the right pane is then rebuilt for that id.
                            liftAdapter.setDefSelect(position);
                            setRightData(data, Integer.valueOf(liftData.get(position).getId()));
                        }
                    });
                    // The first right-hand list belongs to the first left entry, which starts selected.
                    setRightData(data, Integer.valueOf(liftData.get(0).getId()));
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
        }
    }

    //加载右侧的数据
    private void setRightData(String msg, int id) {
        // Each call creates a new adapter and layout manager, so the right pane is replaced
        // completely rather than updated in place. The click listener reads the rightData field,
        // which always refers to the list of the latest call and so matches the adapter now shown.
        rightData = new ArrayList<>();
        rightData = JsonUtil.getCityRightList(msg, id);
        rightAdapter = new AddressRightAdapter(this, rightData);
        right_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        right_recyclerView.setAdapter(rightAdapter);
        rightAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Entries with an empty id can't be chosen, and clicking one leaves the screen
                // open with nothing returned.
                if (!rightData.get(position).getId().equals("")) {
                    Intent intent = new Intent();
                    //传值
                    intent.putExtra("city", rightData.get(position).getCity_name());
                    intent.putExtra("id", rightData.get(position).getId());
                    // The chosen entry's name and id travel back as the "city" and "id" extras
                    // with result code 1, and then the screen closes.
                    setResult(1, intent);
                    finish();
                }
            }
        });
    }
}
