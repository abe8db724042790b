/*
 * Hot-destination list: each DestinationBean becomes a row with a picture loaded by Glide and a
 * title. onCreateViewHolder inflates the row layout, onBindViewHolder fills it from
 * list.get(position), and a click on the row's container goes to the listener with that position.
 * A null list is shown as empty.
 */
package com.galtavia.ZiYou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtavia.ZiYou.Interface.OnRecyclerViewItemClickListener;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.bean.DestinationBean;

import java.util.List;

/**
 * 发现目的地adapter
 */

public class DestinationAdapter extends RecyclerView.Adapter<DestinationAdapter.MyViewHolder> {

    private Context context;
    private List<DestinationBean> list;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;

    public DestinationAdapter(Context context, List<DestinationBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Plays the same role as setOnItemClickListener in the address adapters.
     */
    public void setOnRecyclerViewClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hot_destination,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final DestinationBean data = list.get(position);
        // The same local image serves as placeholder while loading and as fallback when the load
        // fails, so the picture slot is never left blank.
        Glide.with(context).load(data.getA_pic())
                .placeholder(R.mipmap.remenmudidipic).error(R.mipmap.remenmudidipic).into(holder.item_destination_iv);
        holder.item_destination_name.setText(data.getA_title());
        // With no listener, no click handler is attached; a listener set later only applies to
        // rows bound afterwards.
        if (onRecyclerViewItemClickListener != null) {
            holder.item_destination.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, which the final parameter lets
                    // the inner class read.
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

        private LinearLayout item_destination;
        private ImageView item_destination_iv; // 目的地
        private TextView item_destination_name; // 目的地名称

        public MyViewHolder(View itemView) {
            super(itemView);
            item_destination_iv=(ImageView)itemView.findViewById(R.id.item_destination_iv);
            item_destination_name=(TextView)itemView.findViewById(R.id.item_destination_name);
            item_destination = (LinearLayout) itemView.findViewById(R.id.item_destination);
        }

    }
}
