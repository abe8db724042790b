/*
 * Lists strings for a popup in item_pop_international rows, one TextView per row. The raw List
 * from the constructor is stored as List<String>, so its elements must be Strings. Clicks report
 * the row position to a listener that must be set through setOnItemClickListener before holders
 * are created. Rows are inflated without a parent view.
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
public class PopListAdapter extends RecyclerView.Adapter<PopListAdapter.MyViewHolder> {
    private Context context;
    public PopListAdapter(Context context, List data){
        this.context=context;
        this.data = data;
    }
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.onRecyclerViewItemClickListener = listener;
    }
    private List<String> data;
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, LayoutInflater drops the row root's layout_ attributes, and the row
        // takes the layout manager's default parameters instead.
        MyViewHolder  myViewHolder= new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pop_international, null));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.item_pop_i.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        // There is no null check, so data must be non-null.
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView item_pop_i;
        public MyViewHolder(View itemView) {
            super(itemView);
            item_pop_i=(TextView) itemView.findViewById(R.id.item_pop_i);

            // Checked once per holder, so the listener must already be set when holders are
            // created.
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
