/*
 * Left-hand list of city names for the trip address picker, in which one row at a time is shown as
 * selected. The selected index lives in the position field and starts at 0, so the first row is
 * selected before any call; setDefSelect moves it and rebinds every row. Row clicks go to the
 * listener with the adapter position, and deciding what to select is left to that listener.
 */
package com.galtavia.ZiYou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtavia.ZiYou.Interface.OnRecyclerViewItemClickListener;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.bean.CityBean;

import java.util.List;

/**
 * 行程地址左侧适配器
 */
public class AddressLiftAdapter extends RecyclerView.Adapter<AddressLiftAdapter.MyViewHolder> {

    private List<CityBean> mData;
    private Context mContext;
    /**
     * Index of the highlighted row; it is compared with each bound position, so an index outside
     * the list highlights nothing.
     */
    private int position = 0;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;

    public AddressLiftAdapter(Context context, List<CityBean> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_address_lift, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        //改变左侧适配器
        if (this.position == position) {
            holder.item_address_lift_tv.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            holder.item_address_lift_v.setVisibility(View.GONE);
        } else {
            holder.item_address_lift_tv.setTextColor(mContext.getResources().getColor(R.color.dark1));
            holder.item_address_lift_v.setVisibility(View.VISIBLE);
        }
        holder.item_address_lift_tv.setText(mData.get(position).getCity_name());
        // The listener is attached at bind time, so one set after rows are bound only takes effect
        // once they are bound again.
        if (onRecyclerViewItemClickListener != null) {
            holder.item_address_lift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerViewItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Assumes mData is non-null.
        return mData.size();
    }

    public void setDefSelect(int position) {
        this.position = position;
        // A full refresh is needed because both the old and the new selected rows must be redrawn.
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_address_lift_tv;
        View item_address_lift_v;
        RelativeLayout item_address_lift;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_address_lift_tv = (TextView) itemView.findViewById(R.id.item_address_lift_tv);
            item_address_lift_v = itemView.findViewById(R.id.item_address_lift_v);
            item_address_lift = (RelativeLayout) itemView.findViewById(R.id.item_address_lift);
        }

    }
}
