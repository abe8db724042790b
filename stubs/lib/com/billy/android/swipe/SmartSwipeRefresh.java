// Stands in for smart-swipe's SmartSwipeRefresh: a replacement written from the app's callers, not the library's
// code. Listens to touches on the view: pulling down at its start calls onRefresh, pulling up at its end calls
// onLoadMore unless no more data is set. The view follows the pull and stays moved until finished().
package com.billy.android.swipe;

import android.view.MotionEvent;
import android.view.View;

public class SmartSwipeRefresh {
    public interface SmartSwipeRefreshDataLoader {
        void onRefresh(SmartSwipeRefresh ssr);

        void onLoadMore(SmartSwipeRefresh ssr);
    }

    private final View view;
    private final boolean horizontal;
    private final float distance;
    private final SwipeConsumer consumer = new SwipeConsumer();
    private SmartSwipeRefreshDataLoader dataLoader;
    private boolean noMoreData, tracking, working;
    private float start, offset;

    private SmartSwipeRefresh(View view, boolean horizontal) {
        this.view = view;
        this.horizontal = horizontal;
        distance = 60 * view.getResources().getDisplayMetrics().density;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent(event);
                return false;
            }
        });
    }

    public static SmartSwipeRefresh translateMode(View view, boolean horizontal) {
        return new SmartSwipeRefresh(view, horizontal);
    }

    public SmartSwipeRefresh setDataLoader(SmartSwipeRefreshDataLoader dataLoader) {
        this.dataLoader = dataLoader;
        return this;
    }

    public SwipeConsumer getSwipeConsumer() {
        return consumer;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void finished(boolean success) {
        working = false;
        move(0, true);
    }

    private void onTouchEvent(MotionEvent event) {
        if (working) {
            return;
        }
        float pos = horizontal ? event.getRawX() : event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    tracking = true;
                    start = pos;
                }
                float pull = (pos - start) / 2;
                // While the content can still scroll that way, or no more data is to come, the pull starts later.
                if (pull > 0 ? canScroll(-1) : (canScroll(1) || noMoreData)) {
                    start = pos;
                    pull = 0;
                }
                if (Math.abs(pull) > distance) {
                    pull = Math.signum(pull) * (distance + (Math.abs(pull) - distance) * consumer.overSwipeFactor);
                }
                offset = pull;
                move(pull, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (Math.abs(offset) < distance || dataLoader == null) {
                    move(0, true);
                } else {
                    working = true;
                    move(Math.signum(offset) * distance, true);
                    if (offset > 0) {
                        // A refresh starts the list again, so more data may come.
                        noMoreData = false;
                        dataLoader.onRefresh(this);
                    } else {
                        dataLoader.onLoadMore(this);
                    }
                }
                offset = 0;
                break;
        }
    }

    private boolean canScroll(int direction) {
        return horizontal ? view.canScrollHorizontally(direction) : view.canScrollVertically(direction);
    }

    private void move(float to, boolean animate) {
        if (animate) {
            view.animate().translationX(horizontal ? to : 0).translationY(horizontal ? 0 : to).setDuration(200).start();
            return;
        }
        view.animate().cancel();
        if (horizontal) {
            view.setTranslationX(to);
        } else {
            view.setTranslationY(to);
        }
    }
}
