package com.galtavia.ZiYou.view.recyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A RecyclerView with pull-to-refresh (a downward drag while the list is at its top) and load-more
 * (scrolling down to the last row). A load-more waits for stopLoadMore before the next one.
 */
public class MyRecyclerView extends RecyclerView {
    private OnRefreshListener onRefreshListener;
    private boolean pullRefreshEnabled;
    private boolean loadingMore;
    private float downY;
    private int touchSlop;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void isEnablePullRefresh(boolean enable) {
        this.pullRefreshEnabled = enable;
    }

    public void stopRefresh() {
        setTranslationY(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // While the list can still scroll up, the pull starts from the finger's place;
                // once at its top, the list follows the finger by a third of the pull.
                if (canScrollVertically(-1)) {
                    downY = ev.getRawY();
                } else if (pullRefreshEnabled && ev.getRawY() > downY) {
                    setTranslationY((ev.getRawY() - downY) / 3);
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean pulled = getTranslationY() > touchSlop;
                setTranslationY(0);
                if (pulled && onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setTranslationY(0);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && !loadingMore && onRefreshListener != null && getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            loadingMore = true;
            onRefreshListener.onLoadMore();
        }
    }
}
