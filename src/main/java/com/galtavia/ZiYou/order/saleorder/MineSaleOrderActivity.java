/*
 * Shows the goods orders the user has sold as tabbed pages. init makes the toolbar's navigation
 * button close the screen, fills the pager from MineSaleOrderPagerAdapter and binds the tabs to
 * it, so each tab shows one page.
 */
package com.galtavia.ZiYou.order.saleorder;

import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.order.adapter.MineSaleOrderPagerAdapter;

public class MineSaleOrderActivity extends BaseActivity {

    private Toolbar tbSaleOrder;
    private TabLayout tlSaleOrder;
    private ViewPager vpSaleOrder;

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_mine_sale_order);
    }

    @Override
    protected void init() {
        tbSaleOrder = (Toolbar) findViewById(R.id.tb_activity_mine_sale_order);
        tbSaleOrder.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tlSaleOrder = (TabLayout) findViewById(R.id.tl_activity_mine_sale_order);
        vpSaleOrder = (ViewPager) findViewById(R.id.vp_activity_mine_sale_order);
        // The adapter is set before setupWithViewPager, so the tabs can be created from its pages
        // right away.
        vpSaleOrder.setAdapter(new MineSaleOrderPagerAdapter(getSupportFragmentManager()));
        tlSaleOrder.setupWithViewPager(vpSaleOrder);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Empty because this screen sends no requests of its own.
     */
    @Override
    public void handleMsg(Message msg) {

    }


}
