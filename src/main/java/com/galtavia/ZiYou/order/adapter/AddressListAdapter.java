/*
 * Shows a caller-owned list of AddressData rows in a RecyclerView, each with name, phone, address,
 * a default checkbox and edit and delete buttons. Delete and default-checkbox taps are handed to
 * an OnItemClickListener with the address id and row position. deleteAddressItem and setDefault
 * change the list in place and refresh the view to match such an action. The edit button opens
 * AddressEditActivity directly.
 */
package com.galtavia.ZiYou.order.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.order.address.AddressEditActivity;
import com.galtavia.ZiYou.order.bean.AddressData;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressListVH> {

    private List<AddressData> dataList;
    /**
     * Row of the last default seen, updated by setDefault and whenever a default row is bound.
     */
    private int currentDefaultPosition;
    private OnItemClickListener onItemClickListener;

    /**
     * Stores the reference without notifying the view, so the caller must refresh after setting or
     * replacing the list.
     */
    public void setDataList(List<AddressData> dataList) {
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void deleteAddressItem(int position) {
        // Position must be within the list, or remove throws IndexOutOfBoundsException.
        // notifyItemRemoved shifts the later rows up by one instead of rebinding everything.
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * A new default takes the flag from every other item, as the server keeps one default;
     * clearing the flag changes only the item at position.
     */
    public void setDefault(String isDefault, int position) {
        // Example: with three rows and the default on row 0, setDefault("1", 2) sets every flag to
        // "0", then row 2 to "1", and rebinds all rows so row 0's checkbox clears. setDefault("0",
        // 2) changes and rebinds row 2 only.
        if (TextUtils.equals("1", isDefault)) {
            for (AddressData data : dataList) {
                data.setIsDefault("0");
            }
            currentDefaultPosition = position;
            dataList.get(currentDefaultPosition).setIsDefault(isDefault);
            notifyDataSetChanged();
        } else {
            dataList.get(position).setIsDefault(isDefault);
            notifyItemChanged(position);
        }
    }

    @Override
    public AddressListVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressListVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_list,
                parent, false));
    }

    @Override
    public void onBindViewHolder(AddressListVH holder, int position) {
        // Every field is set on each bind, because recycled holders still show the previous row's
        // values.
        holder.tvName.setText(dataList.get(holder.getLayoutPosition()).getConsignee());
        holder.tvPhone.setText(dataList.get(holder.getLayoutPosition()).getMobile());
        holder.tvAddress.setText(dataList.get(holder.getLayoutPosition()).getAddress());
        holder.cbDefault.setChecked(dataList.get(holder.getLayoutPosition()).getIsDefaultBoolean());
        // Only default rows update currentDefaultPosition; binding a non-default row leaves it
        // unchanged.
        if (dataList.get(holder.getLayoutPosition()).getIsDefaultBoolean()) {
            currentDefaultPosition = holder.getLayoutPosition();
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class AddressListVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvName, tvPhone, tvAddress;
        Button btnEdit, btnDelete;
        CheckBox cbDefault;

        AddressListVH(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_address_list);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone_item_address_list);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address_item_address_list);
            btnEdit = (Button) itemView.findViewById(R.id.btn_edit_item_address_list);
            btnDelete = (Button) itemView.findViewById(R.id.btn_delete_item_address_list);
            cbDefault = (CheckBox) itemView.findViewById(R.id.cb_default_item_address_list);
            // The holder itself handles all three taps and tells them apart by view id in onClick.
            cbDefault.setOnClickListener(this);
            btnEdit.setOnClickListener(this);
            btnDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_delete_item_address_list:
                    // Without a listener, delete and default taps do nothing; the edit button
                    // works regardless.
                    if (onItemClickListener != null) {
                        onItemClickListener.onDeleteClick(dataList.get(getLayoutPosition()).getAddressId(),
                                getLayoutPosition());
                    }
                    break;
                // By the time onClick runs, the CheckBox has already toggled, so isChecked is the
                // state the user asked for: checked sends "1", unchecked "0".
                case R.id.cb_default_item_address_list:
                    if (onItemClickListener != null) {
                        String status = "0";
                        if (cbDefault.isChecked()) {
                            status = "1";
                        }
                        onItemClickListener.onSetDefaultClick(status,
                                dataList.get(getLayoutPosition()).getAddressId(), getLayoutPosition());
                    }
                    break;
                case R.id.btn_edit_item_address_list:
                    Intent intent = new Intent(view.getContext(), AddressEditActivity.class);
                    intent.putExtra("address_id", dataList.get(getLayoutPosition()).getAddressId());
                    view.getContext().startActivity(intent);
                    break;
            }
        }
    }

    public interface OnItemClickListener {
        void onDeleteClick(String addressId, int position);

        void onSetDefaultClick(String isDefault, String addressId, int position);
    }
}
