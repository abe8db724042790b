/*
 * Shows a list of strings in a popup whose width follows the anchor it drops under; taps come from
 * PopListAdapter's item listener and are passed on as the tapped position, an index into data, to
 * the callback set by setSelectedOneOnClick.
 */
package com.galtavia.ZiYou.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galtavia.ZiYou.Interface.OnRecyclerViewItemClickListener;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.adapter.PopListAdapter;

import java.util.List;

/**
 * A drop-down list of options under its anchor; a tap reports the option's position.
 */
public class SelectedPopWindow extends PopupWindow {
    /**
     * May stay null; taps before a callback is set are dropped by the null check.
     */
    private SelectedOneCallBack selectedOneCallBack;

    /**
     * @param type every caller passes 1; the list has this one kind only
     */
    public SelectedPopWindow(Context context, List<String> data, int type) {
        super(context);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        PopListAdapter adapter = new PopListAdapter(context, data);
        adapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (selectedOneCallBack != null) {
                    selectedOneCallBack.onSelectedOneCallBackListener(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        // Only the height is set here; the width waits for the anchor in showPopupWindow.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets taps outside
        // and the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public interface SelectedOneCallBack {
        void onSelectedOneCallBackListener(int position);
    }

    public void setSelectedOneOnClick(SelectedOneCallBack selectedOneCallBack) {
        this.selectedOneCallBack = selectedOneCallBack;
    }

    public void showPopupWindow(View anchor) {
        // Copies the anchor's current width, so call this after the anchor is laid out.
        setWidth(anchor.getWidth());
        showAsDropDown(anchor);
    }
}
