/*
 * Each ThemeListBean becomes a centred tag with white text, drawn by a TextView built in code
 * rather than inflated from a layout. The adapter holds the caller's list object itself, so
 * changes to that list show once the caller notifies the adapter.
 */
package com.galtavia.ZiYou.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.bean.ThemeListBean;

import java.util.List;

/**
 * 已选主题: each chosen theme as a tag in a grid.
 */
public class FindThemeAdapter extends RecyclerView.Adapter<FindThemeAdapter.MyViewHolder> {
    private Context context;
    private List<ThemeListBean> list;

    public FindThemeAdapter(Context context, List<ThemeListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 4 dp converted to pixels and rounded to the nearest whole pixel: at density 2.75 it is
        // 11 px. The same value serves as margin and padding.
        int dp4 = Math.round(4 * context.getResources().getDisplayMetrics().density);
        TextView textView = new TextView(context);
        // The tag fills the width of its grid cell and is as tall as its text.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dp4, dp4, dp4, dp4);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dp4, dp4, dp4, dp4);
        textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_theme_s));
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        return new MyViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.textView.setText(list.get(position).getA_title());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called for a position in it.
        return list != null ? list.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        MyViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
