/*
 * Discover-page list that shows either book rows or guide rows, with an optional title row on top
 * holding a three-column grid of themes. getItemViewType picks the row type from isShow and
 * isBook, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it, turning
 * row positions into list indexes. Click callbacks report list indexes rather than row positions,
 * so listeners can pass them straight to the same list. setIsShow toggles the title row and
 * refreshes everything, since every row shifts.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtavia.ZiYou.Interface.OnRecyclerViewItemClickListener;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.activity.WebViewActivity;
import com.galtavia.ZiYou.bean.FindListBean;
import com.galtavia.ZiYou.bean.ThemeListBean;
import com.galtavia.ZiYou.view.CustomRecyclerView;

import java.util.List;

/**
 * 发现界面自定义
 */
public class FindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to differ from each other.
     */
    private static final int BOOK = 1000;
    private static final int NAVIGATION = 1001;
    private static final int TITLE = 1002;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    private Context context;
    /**
     * Holds the theme adapter made on the latest bind of the title row.
     */
    private FindThemeAdapter adapter;
    private List<FindListBean> list;
    private List<ThemeListBean> selectedList;
    /**
     * Both flags are Boolean objects that are unboxed in binding and type lookup, so they must not
     * be null.
     */
    private Boolean isBook;//列表类型
    private Boolean isShow;//是否显示主题

    public FindAdapter(Context context, List<FindListBean> list, List<ThemeListBean> selectedList, Boolean isBook, Boolean isShow) {
        this.context = context;
        this.list = list;
        this.selectedList = selectedList;
        this.isBook = isBook;
        this.isShow = isShow;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case BOOK:
                holder = new BookViewHolder(LayoutInflater.from(context).inflate(R.layout.item_book, parent, false));
                break;
            case NAVIGATION:
                holder = new NavigatorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_navigation, parent, false));
                break;
            case TITLE:
                holder = new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_find_title, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is chosen by holder class, which follows the type returned by getItemViewType.
        // Below the title row, row n shows item n - 1.
        final int index = isShow ? position - 1 : position;
        if (holder instanceof BookViewHolder) {
            final FindListBean data = list.get(index);
            Glide.with(context).load(data.getPic()).error(R.mipmap.rmlspic).into(((BookViewHolder) holder).item_book_iv);
            Glide.with(context).load(data.getUser_pic()).placeholder(R.mipmap.rmlstx).error(R.mipmap.rmlstx).into(((BookViewHolder) holder).item_book_heard);
            ((BookViewHolder) holder).item_book_name.setText(data.getTitle());
            ((BookViewHolder) holder).item_book_price.setText("¥" + data.getJiage() + "元");
            // Keeps the first ten characters of createtime, so a shorter string throws
            // StringIndexOutOfBoundsException.
            String createTime = data.getCreatetime().substring(0, 10);
            ((BookViewHolder) holder).item_book_time.setText(createTime);
            ((BookViewHolder) holder).item_book_user_name.setText(data.getNickname());
            ((BookViewHolder) holder).item_book_buy_num.setText("购买" + data.getPurchase());
            ((BookViewHolder) holder).item_book_good.setText("收藏" + data.getCollection());
            // Only the cover image reports clicks to the listener, and it passes index, so with
            // the title shown the row at position 3 reports 2.
            if (onRecyclerViewItemClickListener != null) {
                ((BookViewHolder) holder).item_book_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRecyclerViewItemClickListener.onItemClick(v, index);
                    }
                });
            }

            ((BookViewHolder) holder).item_book_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The buy action is wired whether or not a listener is set and opens a
                    // relative purchase page built from the item id; id 42 gives
                    // /find/purchase/id/42.html.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", "/find/purchase/id/" + data.getId() + ".html");
                    context.startActivity(intent);
                }
            });


        } else if (holder instanceof NavigatorViewHolder) {
            final FindListBean data = list.get(index);
            Glide.with(context).load(data.getUser_pic()).error(R.mipmap.rmlspic).into(((NavigatorViewHolder) holder).item_navigation_im);
            ((NavigatorViewHolder) holder).item_navigation_city.setText(data.getUser_address());
            // The literal string false in the introduction field is treated as no introduction and
            // replaced by the placeholder text.
            if (data.getUser_jieshao().equals("false")) {
                ((NavigatorViewHolder) holder).item_navigation_content.setText("暂无介绍");
            } else {
                ((NavigatorViewHolder) holder).item_navigation_content.setText(data.getUser_jieshao());
            }
            // A null price is shown as zero per day rather than printing null.
            if (data.getPrice() != null) {
                ((NavigatorViewHolder) holder).item_navigation_price.setText("¥" + data.getPrice() + "元/每天");
            } else {
                ((NavigatorViewHolder) holder).item_navigation_price.setText("¥0元/每天");
            }
            ((NavigatorViewHolder) holder).item_navigation_uesername.setText(data.getNickname());
            // As with books, only the avatar image reports the list index to the listener.
            if (onRecyclerViewItemClickListener != null) {
                ((NavigatorViewHolder) holder).item_navigation_im.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRecyclerViewItemClickListener.onItemClick(v, index);
                    }
                });
            }

            ((NavigatorViewHolder) holder).item_navigation_lian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // The contact action opens a chat page keyed by the user's uid, again as a
                    // relative path.
                    intent.putExtra("url", "/notice/chat/chat_id/" + data.getUid() + ".html");
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof TitleViewHolder) {
            // A new FindThemeAdapter is built on every bind of the title row and shows
            // selectedList in a three-column grid, so changes to selectedList appear the next time
            // this row is bound.
            adapter = new FindThemeAdapter(context, selectedList);
            ((TitleViewHolder) holder).mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            ((TitleViewHolder) holder).mRecyclerView.setAdapter(adapter);

        }

    }

    @Override
    public int getItemCount() {
        // The title row, when shown, comes on top of the items: 5 items give 6 rows.
        return isShow ? list.size() + 1 : list.size();

    }

    public void setIsShow(Boolean isShow) {
        // A full refresh is needed because adding or removing the title row changes the type and
        // list index of every row.
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // BOOK is the default. With isShow true and isBook false, position 0 is TITLE and
        // positions 1 onward are NAVIGATION; with isShow false, position 0 is already an item.
        int viewType = BOOK;
        if (isShow){
            if (position == 0){
                viewType = TITLE;
            }else {
                if (!isBook) {
                    viewType = NAVIGATION;
                }
            }
        }else {
            if (!isBook) {
                viewType = NAVIGATION;
            }
        }
        return viewType;
    }

    /**
     * Holds the views of a book row; the lookups run once per inflated row and are reused on every
     * bind.
     */
    public static class BookViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_book;

        ImageView item_book_heard;
        ImageView item_book_iv;
        TextView item_book_name;
        TextView item_book_user_name;
        TextView item_book_price;
        TextView item_book_time;
        TextView item_book_good;
        TextView item_book_buy_num;
        TextView item_book_buy;

        public BookViewHolder(View itemView) {
            super(itemView);
            item_book = (LinearLayout) itemView.findViewById(R.id.item_book);
            item_book_heard = (ImageView) itemView.findViewById(R.id.item_book_heard);
            item_book_iv = (ImageView) itemView.findViewById(R.id.item_book_iv);
            item_book_name = (TextView) itemView.findViewById(R.id.item_book_name);
            item_book_user_name = (TextView) itemView.findViewById(R.id.item_book_user_name);
            item_book_price = (TextView) itemView.findViewById(R.id.item_book_price);
            item_book_time = (TextView) itemView.findViewById(R.id.item_book_time);
            item_book_good = (TextView) itemView.findViewById(R.id.item_book_good);
            item_book_buy_num = (TextView) itemView.findViewById(R.id.item_book_buy_num);
            item_book_buy = (TextView) itemView.findViewById(R.id.item_book_buy);

        }
    }

    /**
     * Views of a guide row: avatar, city, introduction, daily price, nickname and the contact
     * action.
     */
    public static class NavigatorViewHolder extends RecyclerView.ViewHolder {
        TextView item_navigation_lian;
        TextView item_navigation_content;
        TextView item_navigation_city;
        TextView item_navigation_price;
        TextView item_navigation_uesername;
        ImageView item_navigation_im;

        public NavigatorViewHolder(View itemView) {
            super(itemView);
            item_navigation_lian = (TextView) itemView.findViewById(R.id.item_navigation_lian);
            item_navigation_content = (TextView) itemView.findViewById(R.id.item_navigation_content);
            item_navigation_city = (TextView) itemView.findViewById(R.id.item_navigation_city);
            item_navigation_price = (TextView) itemView.findViewById(R.id.item_navigation_price);
            item_navigation_uesername = (TextView) itemView.findViewById(R.id.item_navigation_uesername);

            item_navigation_im = (ImageView) itemView.findViewById(R.id.item_navigation_im);
        }
    }

    /**
     * The title row holds only the nested list that the theme grid is placed into.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        private CustomRecyclerView mRecyclerView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = (CustomRecyclerView) itemView.findViewById(R.id.item_find_recycler);
        }
    }


}
