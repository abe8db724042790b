/*
 * Right-hand list of city names for the trip address picker. Entries whose id is the empty string
 * get the background colour and all others white, so the data list decides which rows look
 * different. Clicks can reach the listener by two paths: one wired in the holder constructor and
 * one wired on each bind.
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
 * 行程地址有右侧适配器
 */
public class AddressRightAdapter extends RecyclerView.Adapter<AddressRightAdapter.MyViewHolder> {

    private List<CityBean> mDatas;
    private Context mContext;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener=null;

    public AddressRightAdapter(Context context, List<CityBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener=listener;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.item_address_right,parent,false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // getId must be non-null here, since equals is called on it.
        if(mDatas.get(position).getId().equals("")){
            holder.item_address_right.setBackgroundColor(mContext.getResources().getColor(R.color.background));
        }else{
            holder.item_address_right.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        holder.item_address_right_tv.setText(mDatas.get(position).getCity_name());

        // Bind-time wiring on the inner layout reports the position captured for this bind.
        if (onRecyclerViewItemClickListener != null) {
            holder.item_address_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerViewItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mDatas!=null?mDatas.size():0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_address_right_tv;
        RelativeLayout item_address_right;
        public MyViewHolder(View itemView) {
            super(itemView);
            item_address_right_tv=(TextView)itemView.findViewById(R.id.item_address_right_tv);
            item_address_right=(RelativeLayout)itemView.findViewById(R.id.item_address_right);
            // This branch only runs if the listener was set before the holder was created, since
            // holders are built once and reused; it reports getPosition, the holder's position at
            // click time.
            if(onRecyclerViewItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRecyclerViewItemClickListener.onItemClick(v, getPosition());
                    }
                });
            }
        }

    }
}
