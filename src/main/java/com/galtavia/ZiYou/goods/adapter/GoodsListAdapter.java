/*
 * Lists goods as cards with a rounded-corner picture, a name and a price, and opens a page when a
 * card is tapped. Which page opens depends on whether a login token is stored: with one, the goods
 * details screen receives the tapped item's goods id; without one, the login screen opens instead.
 * The data list is replaced through setDataList without a change notice, so the caller refreshes
 * the view.
 */
package com.galtavia.ZiYou.goods.adapter;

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

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsListVH> {
    private List<GoodsListData> dataList;

    public void setDataList(List<GoodsListData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public GoodsListVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsListVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_list, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsListVH holder, int position) {
        // TextUtils.concat joins the yuan sign and the price string, so a price of 12.5 shows as
        // ¥12.5.
        holder.tvPrice.setText(TextUtils.concat("¥", dataList.get(holder.getLayoutPosition()).getPrice()));
        holder.tvName.setText(dataList.get(holder.getLayoutPosition()).getGoodsName());
        // The placeholder color fills the card until the picture loads, and the transformation
        // rounds its corners with radius 20 and no margin.
        Glide.with(holder.itemView.getContext())
                .load(dataList.get(holder.getLayoutPosition()).getGoodsPic())
                .thumbnail(0.5f)
                .placeholder(R.color.background)
                .bitmapTransform(new RoundedCornersTransformation(holder.itemView.getContext(), 20, 0))
                .into(holder.ivItem);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class GoodsListVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivItem;
        TextView tvName, tvPrice;

        GoodsListVH(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ivItem = itemView.findViewById(R.id.iv_item_goods_list);
            tvName = itemView.findViewById(R.id.tv_name_item_goods_list);
            tvPrice = itemView.findViewById(R.id.tv_price_item_goods_list);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            // TextUtils.isEmpty is true for both a null and an empty token, and either case sends
            // the user to log in; the goods id extra is added only on the details path.
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(view.getContext()))) {
                intent.setClass(view.getContext(), GoodsDetailsActivity.class);
                intent.putExtra("goods_id", dataList.get(getLayoutPosition()).getGoodsId());
            } else {
                intent.setClass(view.getContext(), LoginNumberActivity.class);
            }
            view.getContext().startActivity(intent);
        }
    }
}
