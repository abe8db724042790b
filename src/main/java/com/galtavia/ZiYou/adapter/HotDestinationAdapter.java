/*
 * Binds a list of destination entries to item_hot_destination rows, each showing one Glide-loaded
 * picture and a title. The same drawable serves as the placeholder while loading and as the
 * fallback when loading fails. The click handler is attached per holder at construction.
 * setOnRecyclerViewItemClickListener therefore has to run before the adapter creates holders, or
 * clicks are not reported.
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
import com.galtavia.ZiYou.bean.DestinationBean;

import java.util.List;

public class HotDestinationAdapter extends RecyclerView.Adapter<HotDestinationAdapter.MyViewHolder>{
    private List<DestinationBean> list;
    private Context context;
    public HotDestinationAdapter(Context context,List<DestinationBean> list){
        this.context=context;
        this.list=list;
    }
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    /**
     * Takes effect only for holders created after this call.
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener){
        this.onRecyclerViewItemClickListener = listener;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hot_destination,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DestinationBean data=list.get(position);
        // remenmudidipic is shown both while the load runs and if it fails, so the image view has
        // content in either case.
        Glide.with(context).load(data.getA_pic()).placeholder(R.mipmap.remenmudidipic).error(R.mipmap.remenmudidipic).into(holder.item_destination_iv);
        holder.item_destination_name.setText(data.getA_title());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list!=null?list.size():0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_destination_iv;
        private TextView  item_destination_name;
        public MyViewHolder(View itemView) {
            super(itemView);
            item_destination_iv=itemView.findViewById(R.id.item_destination_iv);
            item_destination_name=itemView.findViewById(R.id.item_destination_name);
            // Checked once; if no listener is set at this point, the row stays unclickable for the
            // life of the holder.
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
