/*
 * Shows a list of users, each row with an avatar loaded by Glide and a nickname, and reports the
 * uid of the row whose confirm button is pressed. The caller hands over the list through
 * setDataList and must refresh the adapter itself, because the setter sends no change notice. The
 * click handler is wired in the view holder's constructor, so setItemClickListener has to be
 * called before rows are first created for the buttons to react.
 */
package com.galtavia.ZiYou.goods.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.goods.bean.DirectionData;

import java.util.List;

public class DirectionListAdapter extends RecyclerView.Adapter<DirectionListAdapter.DirectionListVH> {
    private List<DirectionData> dataList;
    private ItemClickListener itemClickListener;

    public void setDataList(List<DirectionData> dataList) {
        this.dataList = dataList;
    }

    public interface ItemClickListener {
        /**
         * Receives the uid of the DirectionData at the clicked row's current layout position.
         */
        void OnConfirmClick(String userId);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public DirectionListVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DirectionListVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_direction_list, parent, false));
    }

    @Override
    public void onBindViewHolder(DirectionListVH holder, int position) {
        holder.tvName.setText(dataList.get(holder.getLayoutPosition()).getNickname());
        // thumbnail(0.5f) lets Glide show a half-size version of the avatar first while the full
        // image loads.
        Glide.with(holder.itemView.getContext())
                .load(dataList.get(holder.getLayoutPosition()).getUserPic())
                .thumbnail(0.5f)
                .into(holder.ivAvatar);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class DirectionListVH extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        Button btnConfirm;

        DirectionListVH(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar_item_direction_list);
            tvName = itemView.findViewById(R.id.tv_name_item_direction_list);
            btnConfirm = itemView.findViewById(R.id.btn_confirm_item_direction_list);
            // Checked once per holder: a listener set after this holder was built is never
            // attached to its button.
            if (itemClickListener != null) {
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.OnConfirmClick(dataList.get(getLayoutPosition()).getUid());
                    }
                });
            }
        }
    }
}
