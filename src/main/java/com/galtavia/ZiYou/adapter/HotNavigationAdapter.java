/*
 * Fills item_hot_navigation rows from a list of entries. Each row shows an avatar via Glide with a
 * fixed placeholder and error image, a nickname, an address and an introduction text. Missing
 * values are replaced at bind time: a null address with a fixed fallback text, and an introduction
 * that is literally "false" with an empty string. Clicks are wired in the holder constructor, so
 * the listener must be set before holders exist.
 */
package com.galtavia.ZiYou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtavia.ZiYou.Interface.OnRecyclerViewItemClickListener;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.bean.NavigationListBean;

import java.util.List;

public class HotNavigationAdapter extends RecyclerView.Adapter<HotNavigationAdapter.MyViewHolder>{
    private List<NavigationListBean> list;
    private Context context;
    public HotNavigationAdapter(Context context,List<NavigationListBean> list){
        this.context=context;
        this.list=list;
    }
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener){
        this.onRecyclerViewItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hot_navigation,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NavigationListBean data=list.get(position);
        Glide.with(context).load(data.getUser_pic()).placeholder(R.mipmap.rmdhytx).error(R.mipmap.rmdhytx).into(holder.item_navigation_iv);
        holder.item_navigation_name.setText(data.getNickname());
        // Both branches set the text, so a recycled row never keeps the previous entry's address.
        if (data.getUser_address()!=null){
            holder.item_navigation_address.setText(data.getUser_address());
        }else{
            holder.item_navigation_address.setText("暂无说明");
        }

        // Compares against the string "false", not a boolean. getUser_jieshao() must not return
        // null, since equals is called on its result.
        if(!data.getUser_jieshao().equals("false")){
            holder.item_navigation_content.setText(data.getUser_jieshao());
        }else{
            holder.item_navigation_content.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list!=null?list.size():0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView  item_navigation_content,item_navigation_address,item_navigation_name;
        private ImageView item_navigation_iv;
        public MyViewHolder(View itemView) {
            super(itemView);
            item_navigation_content=itemView.findViewById(R.id.item_navigation_content);
            item_navigation_address=itemView.findViewById(R.id.item_navigation_address);
            item_navigation_name=itemView.findViewById(R.id.item_navigation_name);
            item_navigation_iv=itemView.findViewById(R.id.item_navigation_iv);
            // A listener set after this point is not attached to this holder.
            if (onRecyclerViewItemClickListener!=null){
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
