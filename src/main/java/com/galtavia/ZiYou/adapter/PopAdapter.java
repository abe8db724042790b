/*
 * Lists plain strings in item_pop_language rows for a popup, one TextView per row. The raw List
 * passed to the constructor is stored as List<String> without a check, so each element must be a
 * String or binding throws ClassCastException. Clicks report the row position to the listener,
 * which must be set through setOnItemClickListener before holders are created.
 */
package com.galtavia.ZiYou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtavia.ZiYou.Interface.OnRecyclerViewItemClickListener;
import com.galtavia.ZiYou.R;

import java.util.List;

/**
 * 描述: 弹出框的适配器
 */
public class PopAdapter extends RecyclerView.Adapter<PopAdapter.MyViewHolder> {
    private Context context;
    public PopAdapter(Context context, List data){
        this.context=context;
        // Unchecked assignment; elements are cast to String only when onBindViewHolder reads them.
        this.data = data;
    }
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.onRecyclerViewItemClickListener = listener;
    }
    private List<String> data;
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder  myViewHolder= new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pop_language,parent,false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.item_language.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        // There is no null check, so data must be non-null.
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView item_language;
        public MyViewHolder(View itemView) {
            super(itemView);
            item_language=(TextView)itemView.findViewById(R.id.item_language);
            // Evaluated once per holder, so a listener set later is not attached.
            if (onRecyclerViewItemClickListener!=null){
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRecyclerViewItemClickListener.onItemClick(v,getPosition());
                    }
                });
            }
        }
    }
}
