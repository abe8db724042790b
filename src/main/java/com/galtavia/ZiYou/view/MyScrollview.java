/*
 * Overrides onScrollChanged to pass the new vertical offset to one listener, after the
 * ScrollView's own handling has run; the horizontal values are dropped.
 */
package com.galtavia.ZiYou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its vertical scroll position to its listener.
 */
public class MyScrollview extends ScrollView {
    private OnScrollListener onScrollListener;

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    /**
     * Holds a single listener: a new call replaces the old one, and null stops the reports.
     */
    public void setScrolListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // t is the new scrollY in pixels, reported on every change, including scrolls made
            // from code.
            onScrollListener.onScroll(t);
        }
    }
}
