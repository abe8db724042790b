/*
 * Binds message entries to item_message rows with an avatar loaded by Glide, a nickname and a
 * shortened creation time. The click handler is attached to the item_message layout during each
 * bind, not in the holder constructor, so the listener can be set any time before rows are bound.
 * The holder is a static nested class and holds only view references.
 */
package com.galtavia.ZiYou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtavia.ZiYou.Interface.OnRecyclerViewItemClickListener;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.bean.MessageListBean;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder>{
    private List<MessageListBean> list;
    private Context context;
    public MessageAdapter(Context context,List<MessageListBean> list){
        this.context=context;
        this.list=list;
    }
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener){
        this.onRecyclerViewItemClickListener = listener;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        MessageListBean data=list.get(position);
        Glide.with(context).load(data.getUser_pic()).placeholder(R.mipmap.rmlstx).error(R.mipmap.rmlstx).into(holder.item_message_iv);
        holder.item_message_name.setText(data.getNickname());
        String createtime;
        // Values starting with "20" are cut to their first 10 characters and must be at least that
        // long; other values are shown unchanged. For example, a 19-character value beginning with
        // "20" shows only characters 0-9.
        if (data.getCreatetime().startsWith("20")){
            createtime=data.getCreatetime().substring(0,10);
        }else{
            createtime=data.getCreatetime();
        }
        holder.item_message_time.setText(createtime);
        // Checked on every bind, so rows bound after the listener is set become clickable.
        if (onRecyclerViewItemClickListener!=null){
            holder.item_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time (hence final), which can differ from
                    // the row's current place if items move without a rebind.
                    onRecyclerViewItemClickListener.onItemClick(v,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list!=null?list.size():0;
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView  item_message_name,item_message_time;
        private ImageView item_message_iv;
        private RelativeLayout item_message;
        public MyViewHolder(View itemView) {
            super(itemView);
            item_message_iv=itemView.findViewById(R.id.item_message_iv);
            item_message_name=itemView.findViewById(R.id.item_message_name);
            item_message_time=itemView.findViewById(R.id.item_message_time);
            item_message=itemView.findViewById(R.id.item_message);
        }
    }
}
