/*
 * Hosts the published-goods tabs: a ViewPager filled by PublishedPagerAdapter, with its tabs
 * mirrored in a TabLayout. Network work is left to the pages, so handleMsg and onClick do nothing
 * here.
 */
package com.galtavia.ZiYou.goods.mine;

import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.goods.adapter.PublishedPagerAdapter;

public class MinePublishedGoodsActivity extends BaseActivity {

    private Toolbar tbPublishedGoods;
    private TabLayout tlPublishedGoods;
    private ViewPager vpPublishedGoods;

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_mine_published_goods);
    }

    @Override
    protected void init() {
        tbPublishedGoods = findViewById(R.id.tb_activity_mine_published_goods);
        tbPublishedGoods.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tlPublishedGoods = findViewById(R.id.tl_activity_mine_published_goods);
        vpPublishedGoods = findViewById(R.id.vp_activity_mine_published_goods);
        // The pager uses the support fragment manager, so its pages are fragments owned by this
        // activity.
        vpPublishedGoods.setAdapter(new PublishedPagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager builds the tabs from the pager adapter and keeps tab selection and
        // paging in step, so it must run after the adapter is set.
        tlPublishedGoods.setupWithViewPager(vpPublishedGoods);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void handleMsg(Message msg) {

    }
}
