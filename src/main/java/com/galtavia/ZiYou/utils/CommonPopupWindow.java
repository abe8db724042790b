/*
 * Wraps a PopupWindow that dims the activity behind it while showing. Builder gathers the layout,
 * size, dim level, animation and a child-view hook; create inflates the layout, sets up the
 * window, stores the level and lets the hook wire the inflated views. showAtLocation lowers the
 * activity window's alpha to that level before showing, and the dismiss listener sets it back to
 * 1.
 */
package com.galtavia.ZiYou.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 通用PopupWindow: built by its Builder; while it shows, the activity behind is dimmed to the
 * background level.
 */
public class CommonPopupWindow {
    private Context context;
    private PopupWindow popupWindow;
    /**
     * 1 means no dimming; e.g. 0.5 makes the activity window half transparent while the popup
     * shows.
     */
    private float backGroundLevel = 1f;

    private CommonPopupWindow(Context context, View view) {
        this.context = context;
        popupWindow = new PopupWindow(view);
        // Outside taps and back close the window through here too, so the dimming is always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    /**
     * Measures a view with no size limit, so getMeasuredWidth and getMeasuredHeight then give the
     * size it wants; the 0 passed is ignored in UNSPECIFIED mode.
     */
    public static void measureWidthAndHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        setWindowAlpha(backGroundLevel);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void setWindowAlpha(float alpha) {
        // Only an Activity has a window to dim here; any other context shows the popup without
        // dimming.
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    public static class Builder {
        private Context context;
        private int layoutResId;
        /**
         * Both stay 0 unless setWidthAndHeight is called.
         */
        private int width, height;
        private float level = 1f;
        /**
         * 0 by default, which PopupWindow treats as no animation.
         */
        private int animationStyle;
        private ViewInterface listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setBackGroundLevel(float level) {
            this.level = level;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public CommonPopupWindow create() {
            // With a null parent the layout's own width and height attributes are dropped, so the
            // window size comes only from setWidthAndHeight.
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            CommonPopupWindow commonPopupWindow = new CommonPopupWindow(context, view);
            PopupWindow popupWindow = commonPopupWindow.popupWindow;
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            popupWindow.setAnimationStyle(animationStyle);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            commonPopupWindow.backGroundLevel = level;
            if (listener != null) {
                // Runs before the window is shown, with the layout id so one listener can serve
                // several layouts.
                listener.getChildView(view, layoutResId);
            }
            return commonPopupWindow;
        }
    }
}
