/*
 * Shows theme titles as toggle buttons and tracks which positions are picked, at most six at a
 * time. Selection lives in a SparseBooleanArray keyed by position, so it follows positions rather
 * than beans. setItemChecked flips one entry and redraws every row, onBindViewHolder paints picked
 * buttons white on the selected background, and getSelectedItem collects the picked beans. Taps
 * only reach the registered listener with their position; the adapter does not toggle anything by
 * itself.
 */
package com.galtavia.ZiYou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtavia.ZiYou.Interface.OnRecyclerViewItemClickListener;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.bean.ThemeListBean;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换主题
 */

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.MyViewHolder> {

    private Context context;
    private List<ThemeListBean> list;
    /**
     * Maps each position to whether it is picked. Entries set to false stay in the map, and only
     * true counts as picked.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    private boolean mIsSelectable = false;
    /**
     * Must be set before rows are bound, because rows bound while it is null get no click handler.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;

    public ThemeAdapter(Context context, List<ThemeListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {

        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.item_theme_but.setText(list.get(position).getA_title());

        if (getSelectable(position)) {
            //如果选中就（切换选中背景/字体色为白色）
            holder.item_theme_but.setBackground(context.getResources().getDrawable(R.drawable.shape_theme_s));
            holder.item_theme_but.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            //未选中恢复
            holder.item_theme_but.setBackground(context.getResources().getDrawable(R.drawable.shape_theme));
            holder.item_theme_but.setTextColor(context.getResources().getColor(R.color.dark2));
        }

        if (onRecyclerViewItemClickListener != null) {
            //如果设置监听 注册点击事件
            holder.item_theme_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound, not a fresh adapter
                    // position.
                    onRecyclerViewItemClickListener.onItemClick(v, position);

                }
            });
        }
    }

    @Override
    public int getItemCount() {

        return list != null ? list.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView item_theme_but;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_theme_but = itemView.findViewById(R.id.item_theme_but);
        }
    }

    //替换数据
    public void updateDataSet(ArrayList<ThemeListBean> list) {

        this.list = list;
        // Positions from the old list would point at other items, so the selection is dropped
        // together with the old list.
        mSelectedPositions = new SparseBooleanArray();  //清除选中
    }

    public ArrayList<ThemeListBean> getSelectedItem() {
        ArrayList<ThemeListBean> selectList = new ArrayList<>();
        // Walks every index in list order, so the result follows list order, not the order of
        // picking.
        for (int i = 0; i < list.size(); i++) {
            if (getSelectable(i)) {
                //遍历所有，将选中的对象添加到列表中
                selectList.add(list.get(i));
            }
        }
        return selectList;
    }

    public void setItemChecked(int position) {

        // A picked position is cleared. An unpicked one is set only while fewer than six are
        // picked, so with six chosen a seventh tap shows the toast and changes nothing. The full
        // redraw runs in every case.
        if (getSelectable(position)) {
            //如果已经选中，取消选择
            mSelectedPositions.put(position, false);
        } else if(getSelectedItem().size() < 6) {
            //如果没选中，选择
            mSelectedPositions.put(position, true);
        } else {
            //最多选择6个
            //超过6个时候，提示
            ToastUtil.showToast(context, "最多选择6个");
        }
        //通知RecyclerView改变UI
        notifyDataSetChanged();
    }

    private boolean getSelectable(int position) {
        // SparseBooleanArray.get returns false for a position never put.
        return mSelectedPositions.get(position);
    }

}
