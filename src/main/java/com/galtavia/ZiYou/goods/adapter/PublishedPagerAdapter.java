package com.galtavia.ZiYou.goods.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galtavia.ZiYou.goods.mine.MinePublishedGoodsFragment;

public class PublishedPagerAdapter extends FragmentPagerAdapter {

    /**
     * The tab index is the list's status: "0" all (no actions), "1" drafts and "2" directional
     * goods (edit only), "3" published goods (edit and on/off shelf).
     */
    private String[] titleArr = new String[]{"全部", "草稿", "定向", "已发布"};

    public PublishedPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return MinePublishedGoodsFragment.newInstance(String.valueOf(position));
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
