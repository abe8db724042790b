/*
 * Pager of two sale order tabs, in progress and completed, each one a MineSaleOrderFragment.
 */
package com.galtavia.ZiYou.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galtavia.ZiYou.order.saleorder.MineSaleOrderFragment;

public class MineSaleOrderPagerAdapter extends FragmentPagerAdapter {

    private String[] titleArr = new String[]{"进行中", "已完成"};

    public MineSaleOrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Adds one to the position, so the tabs pass "1" and "2" rather than "0" and "1", counting
        // from one.
        return MineSaleOrderFragment.newInstance(String.valueOf(position + 1));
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
