/*
 * Binds a list of published goods into RecyclerView rows, each showing name, creation time, status
 * text and a rounded image, and forwards edit and on/off-sale button taps to the hosting screen.
 * The tab string given to the constructor decides which buttons a new row hides: "0" hides both,
 * "1" and "2" hide only the sale toggle, and any other value leaves both visible. The caller
 * supplies the list through setDataList and must notify the adapter itself, because the setter
 * does not refresh anything. Each tap is reported through ItemClickListener with the goods id
 * found at the row's current layout position.
 */
package com.galtavia.ZiYou.goods.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.goods.bean.GoodsPublishedData;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PublishedGoodsListAdapter extends RecyclerView.Adapter<PublishedGoodsListAdapter.PublishedGoodsListVH> {

    /**
     * Stores the caller's list reference, so the caller's later changes appear at the next bind or
     * count.
     */
    private List<GoodsPublishedData> dataList;
    private ItemClickListener itemClickListener;
    /**
     * Read only when a holder is created; a null or unrecognised value hides no buttons.
     */
    private String tabIndex;

    public PublishedGoodsListAdapter(String tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setDataList(List<GoodsPublishedData> dataList) {
        this.dataList = dataList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull PublishedGoodsListVH holder, int position) {
        // Every field is read at getLayoutPosition rather than the position argument, so the list
        // must already hold that index when the row binds.
        holder.tvName.setText(dataList.get(holder.getLayoutPosition()).getGoodsName());
        holder.tvTime.setText("发布时间：" + dataList.get(holder.getLayoutPosition()).getCreatetime());
        holder.tvStatus.setText("状态：" + dataList.get(holder.getLayoutPosition()).getStatusStr());
        Glide.with(holder.itemView.getContext())
                .load(dataList.get(holder.getLayoutPosition()).getGoodsPic())
                .thumbnail(0.5f)
                .placeholder(R.color.background)
                .bitmapTransform(new RoundedCornersTransformation(holder.itemView.getContext(), 20, 0))
                .into(holder.ivPublishedGoods);
        // The toggle label follows the item's on-sale flag: "0" gets the put-on-shelf label and
        // "1" gets the take-off label. Any other value leaves the text the recycled button last
        // showed.
        if (TextUtils.equals("0", dataList.get(holder.getLayoutPosition()).getIsOnSale())) {
            holder.btnOffShelves.setText("上架");
        } else if (TextUtils.equals("1", dataList.get(holder.getLayoutPosition()).getIsOnSale())) {
            holder.btnOffShelves.setText("下架");
        }
    }

    @NonNull
    @Override
    public PublishedGoodsListVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PublishedGoodsListVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_published_goods, parent, false));
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so the adapter can be attached before any
        // data arrives.
        return dataList == null ? 0 : dataList.size();
    }

    class PublishedGoodsListVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivPublishedGoods;
        TextView tvName, tvTime, tvStatus;
        Button btnEdit, btnOffShelves;
        PublishedGoodsListVH(@NonNull View itemView) {
            super(itemView);

            ivPublishedGoods = itemView.findViewById(R.id.iv_item_published_goods);
            tvName = itemView.findViewById(R.id.tv_name_item_published_goods);
            tvTime = itemView.findViewById(R.id.tv_time_item_published_goods);
            tvStatus = itemView.findViewById(R.id.tv_status_item_goods_published);

            btnEdit = itemView.findViewById(R.id.btn_edit_item_published_goods);
            btnOffShelves = itemView.findViewById(R.id.btn_off_shelves_item_published_goods);

            // Visibility is set once per holder here rather than in onBindViewHolder; that works
            // because tabIndex never changes after construction.
            if (TextUtils.equals("0", tabIndex)) {
                btnEdit.setVisibility(View.GONE);
                btnOffShelves.setVisibility(View.GONE);
            } else if (TextUtils.equals("1", tabIndex)) {
                btnOffShelves.setVisibility(View.GONE);
            } else if (TextUtils.equals("2", tabIndex)) {
                btnOffShelves.setVisibility(View.GONE);
            }

            btnOffShelves.setOnClickListener(this);
            btnEdit.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener has been set.
            if (itemClickListener != null) {
                switch (v.getId()) {
                    case R.id.btn_edit_item_published_goods :
                        itemClickListener.onEditClick(dataList.get(getLayoutPosition()).getGoodsId());
                        break;
                    case R.id.btn_off_shelves_item_published_goods :
                        // Sends the current on-sale flag as the type, together with the row
                        // position, so the receiver knows which way to toggle and which row to
                        // update.
                        itemClickListener.onOffShelvesClick(dataList.get(getLayoutPosition()).getGoodsId(),
                                dataList.get(getLayoutPosition()).getIsOnSale(), getLayoutPosition());
                        break;
                }
            }
        }
    }

    public interface ItemClickListener {
        void onEditClick(String id);
        void onOffShelvesClick(String goodsId, String type, int position);
    }
}
