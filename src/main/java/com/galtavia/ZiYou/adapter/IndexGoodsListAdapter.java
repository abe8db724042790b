/*
 * Shows goods entries as item_index_goods_list rows with a price, a name and a rounded-corner
 * image loaded by Glide. The list is supplied through setDataList, and each bind and click reads
 * it by the holder's layout position. A click opens the goods detail screen with the entry's
 * goods_id when a stored token exists. Without a token it clears stored data and opens the login
 * screen instead.
 */
package com.galtavia.ZiYou.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.activity.login.LoginNumberActivity;
import com.galtavia.ZiYou.goods.bean.GoodsListData;
import com.galtavia.ZiYou.goods.details.GoodsDetailsActivity;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class IndexGoodsListAdapter extends RecyclerView.Adapter<IndexGoodsListAdapter.IndexGoodsListVH> {
    private List<GoodsListData> dataList;

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so existing rows change
     * only when the caller triggers a refresh.
     */
    public void setDataList(List<GoodsListData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public IndexGoodsListVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The Context comes from the parent view because this adapter keeps no Context of its own.
        return new IndexGoodsListVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_goods_list, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexGoodsListVH holder, int position) {
        // Indexes by getLayoutPosition instead of the position argument, so dataList must still
        // hold that index when the row binds.
        holder.tvPrice.setText(dataList.get(holder.getLayoutPosition()).getPrice());
        holder.tvName.setText(dataList.get(holder.getLayoutPosition()).getGoodsName());
        // A colour placeholder fills the slot until the image arrives. Corners are rounded with
        // radius 20 and margin 0.
        Glide.with(holder.itemView.getContext())
                .load(dataList.get(holder.getLayoutPosition()).getGoodsPic())
                .placeholder(R.color.background)
                .bitmapTransform(new RoundedCornersTransformation(holder.itemView.getContext(), 20, 0))
                .into(holder.ivItem);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class IndexGoodsListVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivItem;
        TextView tvName;
        TextView tvPrice;

        IndexGoodsListVH(View itemView) {
            super(itemView);
            ivItem = itemView.findViewById(R.id.iv_item_index_goods_list);
            tvName = itemView.findViewById(R.id.tv_name_item_index_goods_list);
            tvPrice = itemView.findViewById(R.id.tv_price_item_index_goods_list);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();

            // TextUtils.isEmpty treats a null or empty token as logged out.
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(v.getContext()))) {
                intent.setClass(v.getContext(), GoodsDetailsActivity.class);
                intent.putExtra("goods_id", dataList.get(getLayoutPosition()).getGoodsId());
            } else {
                // On the logged-out path, cleanData runs before the login screen is started.
                SharedPreferencesUtil.cleanData(v.getContext());
                intent.setClass(v.getContext(), LoginNumberActivity.class);
            }

            // One call starts either target; the intent carries goods_id only when a token was
            // found.
            v.getContext().startActivity(intent);
        }
    }
}
