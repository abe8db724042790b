/*
 * Shows the user's purchased goods orders as tabbed pages. init finds the toolbar, tabs and pager
 * in the layout that setOnCreate sets, fills the pager from MineGoodsOrderPageAdapter and binds
 * the tabs to it, so choosing a tab shows the matching page.
 */
package com.galtavia.ZiYou.order.mine;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.order.adapter.MineGoodsOrderPageAdapter;

public class MineGoodsOrderActivity extends BaseActivity {

    private Toolbar tbGoodsOrder;
    private TabLayout tlGoodsOrder;
    private ViewPager vpGoodsOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing beyond the base class's own onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_mine_goods_order);
    }

    @Override
    protected void init() {
        tbGoodsOrder = (Toolbar) findViewById(R.id.tb_activity_mine_goods_orders);
        // The toolbar's navigation button closes this screen.
        tbGoodsOrder.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tlGoodsOrder = (TabLayout) findViewById(R.id.tl_activity_mine_goods_orders);
        vpGoodsOrder = (ViewPager) findViewById(R.id.vp_activity_mine_goods_orders);
        // The adapter is set before setupWithViewPager, so the tabs can be built straight from the
        // adapter's pages and titles.
        vpGoodsOrder.setAdapter(new MineGoodsOrderPageAdapter(getSupportFragmentManager()));
        tlGoodsOrder.setupWithViewPager(vpGoodsOrder);
    }


    /**
     * Empty because this screen sends no requests of its own.
     */
    @Override
    public void handleMsg(Message msg) {

    }

    @Override
    public void onClick(View v) {

    }
}
