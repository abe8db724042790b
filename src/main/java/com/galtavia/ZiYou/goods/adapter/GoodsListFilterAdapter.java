/*
 * Shows filter options as a list of text rows and, on a tap, hands the tapped option's id and
 * title to the registered ItemClickListener. The option list comes from setDataList, which does
 * not notify the view, so the caller refreshes it after setting. The listener field is read at
 * click time, so it can be set before or after rows are built, and taps are ignored while it is
 * null.
 */
package com.galtavia.ZiYou.goods.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.goods.bean.GoodsFilterData;

import java.util.List;

/**
 * Functions:   货到列表筛选adapter
 *
 */
public class GoodsListFilterAdapter extends RecyclerView.Adapter<GoodsListFilterAdapter.GoodListFilterVH> {
    private List<GoodsFilterData> dataList;

    public void setDataList(List<GoodsFilterData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public GoodListFilterVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodListFilterVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_list_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodListFilterVH holder, int position) {
        holder.tvOption.setText(dataList.get(holder.getLayoutPosition()).getOptionTitle());
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public interface ItemClickListener {
        /**
         * 点击事件
         * @param optionID 返回被点击筛选项的 ID
         * @param title 返回被点击筛选项的 Title
         */
        void onItemListener(String optionID, String title);
    }

    class GoodListFilterVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvOption;

        GoodListFilterVH(View itemView) {
            super(itemView);
            tvOption = (TextView) itemView.findViewById(R.id.tv_option_goods_list_filter);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Both values are read from the same index, the row's current layout position, so
                // they belong to the same option.
                itemClickListener.onItemListener(dataList.get(getLayoutPosition()).getOptionId(), dataList.get(getLayoutPosition()).getOptionTitle());
            }
        }
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
