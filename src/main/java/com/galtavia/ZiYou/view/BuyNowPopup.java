/*
 * Inflates popup_buy_now once, in the constructor, and keeps one PopupWindow and one counter for
 * the object's whole life. showPopup docks the popup at the bottom of the activity's window. The
 * minus, plus and confirm buttons all go through onClick, and confirm hands the count to the
 * listener as a string.
 */
package com.galtavia.ZiYou.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtavia.ZiYou.R;

/**
 * 立即购买: chooses the quantity (at least 1) and reports it on confirm.
 */
public class BuyNowPopup implements View.OnClickListener {
    private Activity activity;
    private PopupWindow popupWindow;
    private TextView tvNum;
    /**
     * Starts at 1 and is not reset when the popup is shown or confirmed, so reopening it starts
     * from the last chosen quantity.
     */
    private int num = 1;
    private ConfirmListener confirmListener;

    public BuyNowPopup(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_buy_now, null);
        tvNum = (TextView) view.findViewById(R.id.tv_num_popup_buy_now);
        view.findViewById(R.id.btn_minus_popup_buy_now).setOnClickListener(this);
        view.findViewById(R.id.btn_plus_popup_buy_now).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm_popup_buy_now).setOnClickListener(this);
        // The popup is focusable, so it takes the back key. With the transparent background and
        // outside touches enabled, a tap outside it dismisses it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public interface ConfirmListener {
        void onConfirmClick(String num);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void showPopup() {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_minus_popup_buy_now:
                // Clamps the count at 1: a minus click at 1 leaves it at 1 but still rewrites the
                // text.
                if (num > 1) {
                    num--;
                }
                tvNum.setText(String.valueOf(num));
                break;
            case R.id.btn_plus_popup_buy_now:
                num++;
                tvNum.setText(String.valueOf(num));
                break;
            case R.id.btn_confirm_popup_buy_now:
                // The popup is dismissed before the callback runs; with no listener set, the click
                // only closes it.
                popupWindow.dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirmClick(String.valueOf(num));
                }
                break;
        }
    }
}
