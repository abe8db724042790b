/*
 * Pager of four order tabs, titled all, unpaid, awaiting receipt and completed. Each tab is a
 * MineGoodsOrderFragment created with its tab index as a string.
 */
package com.galtavia.ZiYou.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galtavia.ZiYou.order.mine.MineGoodsOrderFragment;

public class MineGoodsOrderPageAdapter extends FragmentPagerAdapter {

    private String[] titleArr = new String[]{"全部", "未支付", "待收货", "已完成"};

    public MineGoodsOrderPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 become "0" to "3", so the unpaid tab passes "1" and the
        // awaiting-receipt tab passes "2".
        return MineGoodsOrderFragment.newInstance(String.valueOf(position));
    }

    @Override
    public int getCount() {
        return titleArr.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleArr[position];
    }
}
