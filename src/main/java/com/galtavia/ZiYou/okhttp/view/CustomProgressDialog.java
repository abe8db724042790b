/*
 * A dialog whose content, built in code, is a centred spinner above the message text, and which
 * outside taps do not close.
 */
package com.galtavia.ZiYou.okhttp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The busy dialog shown while a request runs: a spinner with the message under it.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20 dp in pixels: at density 2.0 this is 40 px on each side.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        setContentView(layout);
        // Only outside taps are blocked; back still cancels, as a Dialog is cancelable by default.
        setCanceledOnTouchOutside(false);
    }
}
