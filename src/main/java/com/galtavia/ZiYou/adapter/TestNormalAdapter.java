/*
 * Feeds a rolling banner pager. For each HomeBannerBean it builds a new ImageView, has Glide load
 * the bean's picture into it and crops it to fill; the page count is the size of data.
 */
package com.galtavia.ZiYou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.galtavia.ZiYou.bean.HomeBannerBean;

import java.util.List;

/**
 *
 * 测试案例，普通静态的View
 */
public class TestNormalAdapter extends StaticPagerAdapter {
    private List<HomeBannerBean> data;
    private Context context;

    public TestNormalAdapter(Context context, List<HomeBannerBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // Each call makes a new view, and nothing is reused between pages.
        ImageView view = new ImageView(container.getContext());
        Glide.with(context).load(data.get(position).getPic()).into(view);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public int getCount() {
        return data.size();
    }

}
