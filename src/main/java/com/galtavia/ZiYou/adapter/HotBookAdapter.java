/*
 * Shows a list of book entries in a RecyclerView, one item_hot_book row per entry. Each row gets a
 * cover image and an avatar loaded through Glide, plus the title, the nickname, and a month and
 * year cut out of the entry's time string. The list and Context come in through the constructor
 * and are only read here. Item clicks reach the listener only if
 * setOnRecyclerViewItemClickListener is called before any holder is built, because each holder
 * checks the listener once, in its constructor.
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
import com.galtavia.ZiYou.bean.BookListBean;

import java.util.List;

public class HotBookAdapter extends RecyclerView.Adapter<HotBookAdapter.MyViewHolder>{
    private List<BookListBean> list;
    private Context context;
    public HotBookAdapter(Context context,List<BookListBean> list){
        this.context=context;
        this.list=list;
    }
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    /**
     * Must be called before the RecyclerView creates its holders; holders created earlier keep no
     * click handler.
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener){
        this.onRecyclerViewItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hot_book,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BookListBean data=list.get(position);
        Glide.with(context).load(data.getPic()).into(holder.item_book_bag_iv);
        Glide.with(context).load(data.getUser_pic()).into(holder.item_book_user_heard);
        holder.item_book_title.setText(data.getTitle());
        holder.item_book_user_name.setText(data.getNickname());
        // Assumes getTime() has at least 7 characters, otherwise substring throws. Characters 0-1
        // become the month and 3-6 the year, and index 2 is skipped. For "05-2018" the row shows
        // "05/" and "2018".
        String month=data.getTime().substring(0,2);
        String year=data.getTime().substring(3,7);
        holder.item_book_year.setText(year);
        holder.item_book_month.setText(month+"/");
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return list!=null?list.size():0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private  ImageView item_book_bag_iv,item_book_user_heard;
        private TextView  item_book_month,item_book_year,item_book_title,item_book_user_name;
        public MyViewHolder(View itemView) {
            super(itemView);
            item_book_bag_iv=itemView.findViewById(R.id.item_book_bag_iv);
            item_book_user_heard=itemView.findViewById(R.id.item_book_user_heard);
            item_book_month=itemView.findViewById(R.id.item_book_month);
            item_book_year=itemView.findViewById(R.id.item_book_year);
            item_book_title=itemView.findViewById(R.id.item_book_title);
            item_book_user_name=itemView.findViewById(R.id.item_book_user_name);
            // Evaluated once per holder at construction, so a listener set later is never attached
            // to this view.
            if (onRecyclerViewItemClickListener!=null){
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the holder's position at the time of the click.
                        onRecyclerViewItemClickListener.onItemClick(v,getPosition());
                    }
                });
            }
        }
    }
}
