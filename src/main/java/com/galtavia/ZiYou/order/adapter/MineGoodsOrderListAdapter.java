/*
 * Lists the user's goods orders in a RecyclerView. Each row shows the goods picture, name,
 * quantity and status text, with pay, cancel and received buttons chosen by the order's status
 * code. Button taps go to an ItemClickListener with the order id and row position, and a tap
 * elsewhere on the row opens GoodsOrderDetailsActivity for that order. The list is supplied by the
 * caller through setDataList.
 */
package com.galtavia.ZiYou.order.adapter;

import android.content.Intent;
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
import com.galtavia.ZiYou.order.bean.OrderData;
import com.galtavia.ZiYou.order.details.GoodsOrderDetailsActivity;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MineGoodsOrderListAdapter extends RecyclerView.Adapter<MineGoodsOrderListAdapter.MineGoodsOrderListVH> {

    private List<OrderData> dataList;
    private ItemClickListener itemClickListener;

    @Override
    public MineGoodsOrderListVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MineGoodsOrderListVH(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_mine_goods_order, parent, false));
    }

    /**
     * Keeps the caller's list reference and does not notify, so the caller refreshes the view
     * afterwards.
     */
    public void setDataList(List<OrderData> dataList) {
        this.dataList = dataList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(MineGoodsOrderListVH holder, int position) {
        holder.tvName.setText(dataList.get(holder.getLayoutPosition()).getGoodsName());
        // Quantity is prefixed with "X", so a sum of "3" reads "X3".
        holder.tvNum.setText("X".concat(dataList.get(holder.getLayoutPosition()).getSum()));
        holder.tvStatus.setText(dataList.get(holder.getLayoutPosition()).getStatusStr());
        // Glide first shows a half-size thumbnail over the background-colour placeholder, then the
        // full picture with corners of radius 20 and no margin.
        Glide.with(holder.itemView.getContext()).
                load(dataList.get(holder.getLayoutPosition()).getGoodsPic()).thumbnail(0.5f).
                placeholder(R.color.background).bitmapTransform(new RoundedCornersTransformation(holder.itemView.getContext(),
                20, 0)).
                into(holder.ivItem);
        // "1": unpaid, "2": awaiting receipt
        if (TextUtils.equals("1", dataList.get(holder.getLayoutPosition()).getStatus())) {
            // Each branch sets all three buttons, because a recycled row would otherwise keep the
            // buttons of the order it last showed. Any status other than "1" or "2" hides them
            // all.
            holder.btnCancel.setVisibility(View.VISIBLE);
            holder.btnPay.setVisibility(View.VISIBLE);
            holder.btnReceived.setVisibility(View.GONE);
        } else if (TextUtils.equals("2", dataList.get(holder.getLayoutPosition()).getStatus())) {
            holder.btnCancel.setVisibility(View.GONE);
            holder.btnPay.setVisibility(View.GONE);
            holder.btnReceived.setVisibility(View.VISIBLE);
        } else {
            holder.btnCancel.setVisibility(View.GONE);
            holder.btnPay.setVisibility(View.GONE);
            holder.btnReceived.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class MineGoodsOrderListVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivItem;
        TextView tvName, tvNum, tvStatus;
        Button btnPay,btnCancel, btnReceived;

        /**
         * Finds the views of item_mine_goods_order once per holder, so binding only sets values.
         */
        MineGoodsOrderListVH(View itemView) {
            super(itemView);
            ivItem = (ImageView) itemView.findViewById(R.id.iv_item_mine_goods_order);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_mine_goods_order);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num_item_mine_goods_order);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status_item_goods_published);
            btnPay = (Button) itemView.findViewById(R.id.btn_pay_item_mine_goods_order);
            btnCancel = (Button) itemView.findViewById(R.id.btn_cancel_item_mine_goods_order);
            btnReceived = (Button) itemView.findViewById(R.id.btn_received_item_mine_goods_order);
            btnCancel.setOnClickListener(this);
            btnPay.setOnClickListener(this);
            btnReceived.setOnClickListener(this);
            // The row's own click also lands in onClick and falls through to the default branch.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, every tap is ignored, including the row tap that would open
            // the details page.
            if (itemClickListener != null) {
                switch (v.getId()) {
                    case R.id.btn_pay_item_mine_goods_order:
                        itemClickListener.onPayClick(dataList.get(getLayoutPosition()).getOrderId(),
                                getLayoutPosition());
                        break;
                    case R.id.btn_cancel_item_mine_goods_order:
                        itemClickListener.onCancelClick(dataList.get(getLayoutPosition()).getOrderId(),
                                getLayoutPosition());
                        break;
                    case R.id.btn_received_item_mine_goods_order:
                        itemClickListener.onReceivedClick(dataList.get(getLayoutPosition()).getOrderId(),
                                getLayoutPosition());
                        break;
                    // Any id not matched above opens the details screen with the order id under
                    // the extra "order_id". Here that is the row itself, the only other view given
                    // this listener.
                    default:
                        Intent intent = new Intent(v.getContext(), GoodsOrderDetailsActivity.class);
                        intent.putExtra("order_id", dataList.get(getLayoutPosition()).getOrderId());
                        v.getContext().startActivity(intent);
                        break;
                }
            }
        }
    }

    /**
     * Receives the three button taps; each call carries the order id and the tapped row's layout
     * position.
     */
    public interface ItemClickListener {
        void onPayClick(String orderId, int position);

        void onCancelClick(String orderId, int position);

        void onReceivedClick(String orderId, int position);
    }
}
