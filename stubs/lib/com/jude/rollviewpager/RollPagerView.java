// Stands in for RollViewPager's RollPagerView: a replacement written from the app's callers, not the library's code.
// Shows one page at a time, slides to the next after the play delay, keeps the hint view on the current page and
// reports taps on a page.
package com.jude.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which wraps a ViewPager that the user can swipe, this stub takes no swipes:
 * a page changes only on the play timer, and only while the view is attached and holds more than
 * one page.
 */
public class RollPagerView extends FrameLayout {
    private final FrameLayout pages;
    private final List<View> views = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ColorPointHintView hintView;
    private OnItemClickListener onItemClickListener;
    private int playDelay = 3000, duration = 500, current;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            showPage((current + 1) % views.size());
            handler.postDelayed(this, playDelay);
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayDelay(int delay) {
        playDelay = delay;
        restart();
    }

    public void setAnimationDurtion(int duration) {
        this.duration = duration;
    }

    public void setAdapter(StaticPagerAdapter adapter) {
        pages.removeAllViews();
        views.clear();
        current = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View view = adapter.getView(pages, i);
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            view.setVisibility(i == 0 ? VISIBLE : GONE);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            pages.addView(view);
            views.add(view);
        }
        updateHint();
        restart();
    }

    public void setHintView(ColorPointHintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = hintView;
        int height = (int) (16 * getResources().getDisplayMetrics().density);
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        updateHint();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private void showPage(int next) {
        if (next == current) {
            return;
        }
        final View old = views.get(current);
        View page = views.get(next);
        current = next;
        updateHint();
        page.setVisibility(VISIBLE);
        page.setTranslationX(getWidth());
        page.animate().translationX(0).setDuration(duration).start();
        old.animate().translationX(-getWidth()).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (views.indexOf(old) != current) {
                    old.setVisibility(GONE);
                }
            }
        }).start();
    }

    private void updateHint() {
        if (hintView != null) {
            hintView.setCurrent(views.size(), current);
        }
    }

    private void restart() {
        handler.removeCallbacks(turn);
        if (views.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(turn, playDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
