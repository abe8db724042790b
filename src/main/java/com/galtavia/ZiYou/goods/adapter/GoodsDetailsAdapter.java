/*
 * Renders one product's details as a vertical list. Position 0 is a header with an image banner
 * and the name, introduction, price, origin and update time, and every later position shows one
 * detail picture. getItemCount and getItemViewType both derive the layout from the single
 * GoodsDetailsData passed to setData, so the picture row at position p is taken from index p - 1
 * of getGoodsDetailsPic2. The setter does not notify the list, so the caller refreshes it after
 * setting data.
 */
package com.galtavia.ZiYou.goods.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.goods.GoodsBannerLoader;
import com.galtavia.ZiYou.goods.bean.GoodsDetailsData;
import com.youth.banner.Banner;

public class GoodsDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Two distinct tags that tell onCreateViewHolder which row layout to inflate.
     */
    private static final int TYPE_HEAD = 0xFF;
    private static final int TYPE_CONTENT = 0xFE;
    private GoodsDetailsData data;

    public void setData(GoodsDetailsData data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TYPE_HEAD == viewType ?
                new GoodsDetailsHeadVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head_activity_goods_details, parent, false))
                : new GoodsDetailsContentVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_activity_goods_details, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each header bind hands the banner the picture list and a fresh GoodsBannerLoader before
        // starting it, so the banner is rebuilt from the current data.
        if (holder instanceof GoodsDetailsHeadVH) {
            ((GoodsDetailsHeadVH) holder).banner.setImages(data.getGoodsPic2());
            ((GoodsDetailsHeadVH) holder).banner.setImageLoader(new GoodsBannerLoader());
            ((GoodsDetailsHeadVH) holder).banner.start();
            ((GoodsDetailsHeadVH) holder).tvName.setText(data.getGoodsName());
            ((GoodsDetailsHeadVH) holder).tvIntro.setText(data.getGoodsIntroduce());
            ((GoodsDetailsHeadVH) holder).tvPrice.setText(data.getPrice());
            ((GoodsDetailsHeadVH) holder).tvOrigin.setText(data.getChandi());
            ((GoodsDetailsHeadVH) holder).tvTime.setText(data.getUpdatetime());
        } else if (holder instanceof GoodsDetailsContentVH){
            // The header takes position 0, so the picture index is the layout position minus one;
            // position 3 loads the picture at index 2, and a light gray placeholder fills the view
            // until it arrives.
            Glide.with(holder.itemView.getContext())
                    .load(data.getGoodsDetailsPic2().get(holder.getLayoutPosition()-1))
                    .placeholder(new ColorDrawable(Color.LTGRAY))
                    .thumbnail(0.5f)
                    .into(((GoodsDetailsContentVH) holder).ivIntro);
        }
    }

    @Override
    public int getItemCount() {
        // No data gives an empty list, data without detail pictures gives the header alone, and
        // otherwise the header plus one row per picture, so four pictures give five rows.
        return data != null ? data.getGoodsDetailsPic2() != null ? data.getGoodsDetailsPic2().size() + 1 : 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; any later position is a picture row.
        return position > 0 ? TYPE_CONTENT : TYPE_HEAD;
    }

    class GoodsDetailsHeadVH extends RecyclerView.ViewHolder {
        Banner banner;
        TextView tvName, tvOrigin, tvPrice, tvTime,tvIntro;
        GoodsDetailsHeadVH(View itemView) {
            super(itemView);
            banner = (Banner) itemView.findViewById(R.id.banner_activity_goods_details);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_activity_goods_details);
            tvOrigin = (TextView) itemView.findViewById(R.id.tv_origin_activity_goods_details);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_activity_goods_details);
            tvTime = itemView.findViewById(R.id.tv_time_activity_goods_details);
            tvIntro = itemView.findViewById(R.id.tv_intro_index_goods_details);
        }
    }

    class GoodsDetailsContentVH extends RecyclerView.ViewHolder {
        ImageView ivIntro;

        GoodsDetailsContentVH(View itemView) {
            super(itemView);
            ivIntro = itemView.findViewById(R.id.iv_goods_intro_activity_goods_details);
        }
    }
}
