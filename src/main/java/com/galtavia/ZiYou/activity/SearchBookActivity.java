/*
 * Collects the search inputs for this screen: a city picked in EditAddressActivity and a set of
 * themes picked in ThemeActivity, then hands them to FindActivity. init wires the views and binds
 * a two-column grid adapter over themeList. onClick opens the pickers with request codes 1000 and
 * 1001, and onActivityResult writes the returned city into mCity or swaps in the returned theme
 * list and rebuilds the adapter. The search button reads both values back out of mCity and
 * themeList, so those two fields carry the state between the pickers and the search.
 */
package com.galtavia.ZiYou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.adapter.FindThemeAdapter;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.bean.ThemeListBean;

import java.util.ArrayList;

/**
 * 搜索界面
 */
public class SearchBookActivity extends BaseActivity {

    private RelativeLayout title_back;
    private TextView title_title;

    private RecyclerView mRecyclerView;
    private Button mBut;
    private TextView mCity;
    /**
     * Comma-joined ids of the picked themes, rebuilt on each theme result; for example, ids 3, 7
     * and 9 give "3,7,9".
     */
    private String theme;
    private RelativeLayout search_city_rl, search_theme_rl;
    private FindThemeAdapter adapter;
    /**
     * Themes shown in the grid and sent to FindActivity; it starts empty, so a search before any
     * theme pick sends an empty list.
     */
    private ArrayList<ThemeListBean> themeList = new ArrayList<>();

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.act_search);
    }

    @Override
    protected void init() {
        title_title = ((TextView) findViewById(R.id.title_title));
        title_back = ((RelativeLayout) findViewById(R.id.title_back));
        title_back.setOnClickListener(this);
        title_title.setText("搜索路书");

        mRecyclerView = ((RecyclerView) findViewById(R.id.search_recyclerView));

        mBut = ((Button) findViewById(R.id.search_but));
        mBut.setOnClickListener(this);

        mCity = ((TextView) findViewById(R.id.search_city));
        search_city_rl = ((RelativeLayout) findViewById(R.id.search_city_rl));
        search_city_rl.setOnClickListener(this);

        search_theme_rl = ((RelativeLayout) findViewById(R.id.search_theme_rl));
        search_theme_rl.setOnClickListener(this);

        // The adapter holds this list reference, which is why a theme result has to build a new
        // adapter after themeList is replaced by a different object.
        adapter = new FindThemeAdapter(SearchBookActivity.this, themeList);
        mRecyclerView.setLayoutManager(new GridLayoutManager(SearchBookActivity.this, 2));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // One Intent serves every branch; the back branch never uses it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.search_city_rl:
                intent.setClass(SearchBookActivity.this, EditAddressActivity.class);
                // Request code 1000 is matched in onActivityResult, which reads the "city" extra.
                startActivityForResult(intent, 1000);
                break;
            case R.id.search_theme_rl:
                intent.setClass(SearchBookActivity.this, ThemeActivity.class);
                // Type 1 makes ThemeActivity show its theme_text view.
                intent.putExtra("type",1);
                startActivityForResult(intent, 1001);
                break;
            case R.id.search_but:
                intent.setClass(SearchBookActivity.this, FindActivity.class);
                Bundle bundle = new Bundle();
                // The selection travels as a Serializable ArrayList under "list" inside a Bundle,
                // the same layout ThemeActivity uses to return it.
                bundle.putSerializable("list", themeList);
                intent.putExtra("bundle", bundle);
                // Trimmed, so surrounding spaces are dropped; before any city pick this is
                // whatever text the layout gives search_city.
                intent.putExtra("city", mCity.getText().toString().trim());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {

    }


    /**
     * activity带数据的返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; only a non-null result Intent causes a change, so a picker
        // closed without one leaves the screen as it was.
        switch (requestCode) {
            case 1000:
                if (data != null) {
                    mCity.setText(data.getStringExtra("city"));
                }
                break;
            case 1001:
                if(data != null){
                    Bundle bundle1 = new Bundle();
                    Bundle bundle = data.getBundleExtra("bundle");
                    themeList.clear();
                    // The returned list replaces the field, so the clear() above empties only the
                    // old list object.
                    themeList = (ArrayList<ThemeListBean>) bundle.getSerializable("list");

                    adapter = new FindThemeAdapter(SearchBookActivity.this, themeList);
                    mRecyclerView.setLayoutManager(new GridLayoutManager(SearchBookActivity.this, 2));
                    mRecyclerView.setAdapter(adapter);

                    int size = themeList.size();
                    theme = "";
                    // The first id starts the string and each later id is appended after a comma,
                    // so there is no leading comma; an empty selection leaves theme empty.
                    for (int i = 0; i < size; i++) {
                        if (i == 0) {
                            theme = themeList.get(i).getId();
                        } else {
                            theme = theme + "," + themeList.get(i).getId();
                        }
                    }
                }
                break;
        }
    }
}
