/*
 * Binds a RecyclerView of trip cards, with an optional title row on top that holds a three-column
 * grid of theme chips. getItemViewType gives view type 1002 to that title row and 1000 to every
 * card, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills each card from
 * list, shifting the index by one while isShow is true. Tapping a card's contact or details view
 * opens WebViewActivity with a relative page path built from the card's uid or id.
 */
package com.galtavia.ZiYou.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.activity.WebViewActivity;
import com.galtavia.ZiYou.bean.ReleaseListBean;
import com.galtavia.ZiYou.bean.ThemeListBean;
import com.galtavia.ZiYou.view.CustomRecyclerView;

import java.util.List;

/**
 * 发现行程
 */
public class ReleaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows are trip cards from list; when isShow is true, position 0 is a title row above them,
     * holding a three-column grid of the selectedList themes.
     */
    private Context context;
    /**
     * The constructor keeps the caller's reference, and getItemCount and onBindViewHolder read it
     * on every call, so a size change shows only after the RecyclerView is notified.
     */
    private List<ReleaseListBean> list;
    /**
     * A new one replaces this on every bind of the title row, so it is the grid adapter for the
     * selectedList at that bind.
     */
    private FindThemeAdapter adapter;
    private List<ThemeListBean> selectedList;
    /**
     * Boxed Boolean that is unboxed in the ternaries below, so it must not be null.
     */
    private Boolean isShow;

    public ReleaseAdapter(Context context, List<ReleaseListBean> list, List<ThemeListBean> selectedList, Boolean isShow) {
        this.context = context;
        this.list = list;
        this.selectedList = selectedList;
        this.isShow = isShow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Only the two codes from getItemViewType reach this switch: 1002 gets the title layout
        // and 1000 the trip card layout.
        switch (viewType) {
            case 1002:
                holder = new TitleViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_find_title, parent, false));
                break;
            case 1000:
                holder = new MyViewHolder(LayoutInflater
                        .from(context)
                        .inflate(R.layout.item_release, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {
            // Below the title row, row n shows item n - 1.
            final ReleaseListBean data = list.get(isShow ? position - 1 : position);
            Glide.with(context).load(data.getUser_pic()).placeholder(R.mipmap.rmlstx).error(R.mipmap.rmlstx).into(((MyViewHolder) holder).item_release_iv);
            ((MyViewHolder) holder).item_release_name.setText(data.getNickname());
            ((MyViewHolder) holder).item_release_city.setText(data.getDestination());
            ((MyViewHolder) holder).item_release_city_name.setText(data.getDestination());
            // Non-breaking space entities in the route text become plain spaces, so "A&nbsp;B"
            // shows as "A B".
            String tu = data.getChannel().replace("&nbsp;", " ");
            ((MyViewHolder) holder).item_release_tujing.setText("途  径：" + tu);
            // Keeps characters 0 to 10 of the departure time, so the string needs at least 11
            // characters; a 16-character value loses its last five.
            String departureTime = data.getDeparture_time().substring(0, 11);
            ((MyViewHolder) holder).item_release_time.setText(departureTime);
            ((MyViewHolder) holder).item_release_lian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // The path is relative and goes to WebViewActivity under the "url" extra; the
                    // card's uid picks the chat page.
                    intent.putExtra("url", "/notice/chat/chat_id/" + data.getUid() + ".html");
                    context.startActivity(intent);
                }
            });
            ((MyViewHolder) holder).item_release_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // Uses the same extra key as the contact tap, but the path carries the trip's
                    // id instead of the user's uid.
                    intent.putExtra("url", "/demand/details/id/" + data.getId() + ".html");
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof TitleViewHolder) {
            // A fresh FindThemeAdapter and GridLayoutManager are attached on each bind, so a
            // recycled title row shows the current selectedList in three columns.
            adapter = new FindThemeAdapter(context, selectedList);
            ((TitleViewHolder) holder).mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            ((TitleViewHolder) holder).mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {

        // The title row, when shown, comes on top of the trip cards: list 5 gives 6.
        return isShow ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {

        // With isShow false every row is a card (1000). With it true only position 0 is the title,
        // so positions 0, 1, 2 give 1002, 1000, 1000.
        return isShow ? position == 0 ? 1002 : 1000 : 1000;

    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        /**
         * The CustomRecyclerView inside the title layout that hosts the theme grid.
         */
        private CustomRecyclerView mRecyclerView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(R.id.item_find_recycler);

        }
    }

    /**
     * Looks up the card's views once per inflated row, so binding does no lookups;
     * onBindViewHolder reads the package-private fields directly.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView item_release_name;
        TextView item_release_city;
        TextView item_release_city_name;
        TextView item_release_tujing;
        TextView item_release_time;
        TextView item_release_data;
        TextView item_release_lian;
        ImageView item_release_iv;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_release_name = itemView.findViewById(R.id.item_release_name);
            item_release_city = itemView.findViewById(R.id.item_release_city);
            item_release_city_name = itemView.findViewById(R.id.item_release_city_name);
            item_release_tujing = itemView.findViewById(R.id.item_release_tujing);
            item_release_time = itemView.findViewById(R.id.item_release_time);
            item_release_data = itemView.findViewById(R.id.item_release_data);
            item_release_lian = itemView.findViewById(R.id.item_release_lian);
            item_release_iv = itemView.findViewById(R.id.item_release_iv);
        }
    }

}
