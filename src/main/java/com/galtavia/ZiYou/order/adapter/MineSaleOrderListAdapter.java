/*
 * Shows, as a read-only RecyclerView list, the orders for goods the user sells. Each row carries
 * the goods picture, name and quantity, order number, status, receiver's name, phone, address,
 * note, time and total price. The data comes from the caller through setDataList.
 */
package com.galtavia.ZiYou.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.order.bean.OrderData;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MineSaleOrderListAdapter extends RecyclerView.Adapter<MineSaleOrderListAdapter.MineSaleOrderListVH> {

    private List<OrderData> dataList;

    /**
     * Swaps the list reference without notifying, so the caller refreshes the view afterwards.
     */
    public void setDataList(List<OrderData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public MineSaleOrderListVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_mine_sale_order with attachToRoot false, because RecyclerView attaches the
        // row itself.
        return new MineSaleOrderListVH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mine_sale_order, parent, false));
    }

    @Override
    public void onBindViewHolder(MineSaleOrderListVH holder, int position) {
        // Every text is set on each bind, since a recycled holder still shows its previous order.
        holder.tvAddress.setText(dataList.get(holder.getLayoutPosition()).getAddress());
        holder.tvGoodsName.setText(dataList.get(holder.getLayoutPosition()).getGoodsName());
        holder.tvReceiver.setText(dataList.get(holder.getLayoutPosition()).getName());
        holder.tvOrderTime.setText(dataList.get(holder.getLayoutPosition()).getTime());
        // The price text is shown as given, with no number or currency formatting.
        holder.tvOrderPrice.setText(dataList.get(holder.getLayoutPosition()).getAllprice());
        holder.tvOrderSn.setText(dataList.get(holder.getLayoutPosition()).getOrderSn());
        // Prefixes the status text with the label "状态：" ("status:").
        holder.tvOrderStatus.setText("状态：" +
                dataList.get(holder.getLayoutPosition()).getSaleOrderStatusStr());
        holder.tvNote.setText(dataList.get(holder.getLayoutPosition()).getBeizhu());
        // Quantity is shown as "X" plus the sum, for example "X2" for a sum of "2".
        holder.tvGoodsNum.setText("X" + dataList.get(holder.getLayoutPosition()).getSum());
        holder.tvPhone.setText(dataList.get(holder.getLayoutPosition()).getMobile());
        // Same Glide chain as the goods order list: half-size thumbnail, background-colour
        // placeholder, and corners of radius 20 with no margin.
        Glide.with(holder.itemView.getContext())
                .load(dataList.get(holder.getLayoutPosition()).getGoodsPic())
                .thumbnail(0.5f).placeholder(R.color.background)
                .bitmapTransform(new RoundedCornersTransformation(holder.itemView.getContext(),
                        20, 0)).into(holder.ivGoods);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Sets no click listener on the row or any of its views.
     */
    class MineSaleOrderListVH extends RecyclerView.ViewHolder {

        ImageView ivGoods;
        TextView tvGoodsName, tvOrderStatus, tvGoodsNum, tvOrderSn;
        TextView tvAddress, tvNote, tvReceiver, tvOrderTime, tvPhone, tvOrderPrice;

        /**
         * Finds each view of item_mine_sale_order once, so binding only assigns values.
         */
        MineSaleOrderListVH(View itemView) {
            super(itemView);
            ivGoods = (ImageView) itemView.findViewById(R.id.iv_item_mine_sale_order);
            tvGoodsName = (TextView) itemView.findViewById(R.id.tv_name_item_mine_sale_order);
            tvOrderStatus = (TextView) itemView.findViewById(R.id.tv_status_item_mine_sale_order);
            tvGoodsNum = (TextView) itemView.findViewById(R.id.tv_num_item_mine_sale_order);
            tvOrderSn = (TextView) itemView.findViewById(R.id.tv_sn_item_mine_sale_order);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone_item_mine_sale_order);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address_item_mine_sale_order);
            tvNote = (TextView) itemView.findViewById(R.id.tv_note_item_mine_sale_order);
            tvReceiver = (TextView) itemView.findViewById(R.id.tv_receiver_item_mine_sale_order);
            tvOrderTime = (TextView) itemView.findViewById(R.id.tv_time_item_mine_sale_order);
            tvOrderPrice = (TextView) itemView.findViewById(R.id.tv_price_item_mine_sale_order);
        }
    }
}
