// Stands in for RollViewPager's StaticPagerAdapter: a replacement written from the app's callers, not the library's code.
// RollPagerView asks it once for each page's view.
package com.jude.rollviewpager.adapter;

import android.view.View;
import android.view.ViewGroup;

public abstract class StaticPagerAdapter {
    public abstract View getView(ViewGroup container, int position);

    public abstract int getCount();
}
