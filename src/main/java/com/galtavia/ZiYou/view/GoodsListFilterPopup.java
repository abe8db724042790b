/*
 * Builds one PopupWindow from whichever layout it is given and wires only the parts that layout
 * contains. A RecyclerView gets an adapter, and a sort container gets a click listener on each
 * child. Both routes end in onOptionClick, which closes the popup and reports the type stored by
 * the latest showPopup. The data lists must be set before showPopup, because that is the only
 * place they are handed to the adapter.
 */
package com.galtavia.ZiYou.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.goods.adapter.GoodsListFilterAdapter;
import com.galtavia.ZiYou.goods.bean.GoodsFilterData;

import java.util.List;

/**
 * 商品筛选弹窗, dropped under its anchor. Type 0 lists the origins and type 1 the categories
 * (layout content_goods_list_filter); type 2 offers the sort options fixed in
 * content_goods_list_filter_sort, each option's tag being its id. A chosen option is reported with
 * the type it was shown for.
 */
public class GoodsListFilterPopup {
    private PopupWindow popupWindow;
    private GoodsListFilterAdapter adapter;
    private List<GoodsFilterData> dataListOrigin;
    private List<GoodsFilterData> dataListType;
    /**
     * Set by each showPopup and read when an option is clicked, so it always names the type the
     * popup was last shown for.
     */
    private int currentType;
    private OptionsClickListener optionsClickListener;

    public GoodsListFilterPopup(Activity activity, int layoutRes) {
        View view = LayoutInflater.from(activity).inflate(layoutRes, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_content_goods_list_filter);
        // The sort layout has no RecyclerView, so adapter stays null there and showPopup skips the
        // list swap.
        if (recyclerView != null) {
            adapter = new GoodsListFilterAdapter();
            adapter.setItemClickListener(new GoodsListFilterAdapter.ItemClickListener() {
                @Override
                public void onItemListener(String optionID, String title) {
                    onOptionClick(optionID, title);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter);
        }
        ViewGroup sortOptions = (ViewGroup) view.findViewById(R.id.ll_content_goods_list_filter_sort);
        if (sortOptions != null) {
            // Every direct child is made clickable and is cast to TextView on click, so the sort
            // container must hold only TextViews.
            for (int i = 0; i < sortOptions.getChildCount(); i++) {
                sortOptions.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // String.valueOf turns a missing tag into the string "null" rather than
                        // null.
                        onOptionClick(String.valueOf(v.getTag()), ((TextView) v).getText().toString());
                    }
                });
            }
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public interface OptionsClickListener {
        void onOptionsClick(int filterType, String filterId, String filterName);
    }

    public void setOptionsClickListener(OptionsClickListener optionsClickListener) {
        this.optionsClickListener = optionsClickListener;
    }

    public List<GoodsFilterData> getDataListOrigin() {
        return dataListOrigin;
    }

    /**
     * The list is stored by reference, and its changes reach the adapter only at the next
     * showPopup.
     */
    public void setDataListOrigin(List<GoodsFilterData> dataListOrigin) {
        this.dataListOrigin = dataListOrigin;
    }

    public List<GoodsFilterData> getDataListType() {
        return dataListType;
    }

    public void setDataListType(List<GoodsFilterData> dataListType) {
        this.dataListType = dataListType;
    }

    public void showPopup(View anchor, int type) {
        currentType = type;
        if (adapter != null) {
            // Type 0 picks the origin list; any other type, 1 or 2, picks the category list. A
            // null list is passed to the adapter as it is.
            adapter.setDataList(type == 0 ? dataListOrigin : dataListType);
            adapter.notifyDataSetChanged();
        }
        popupWindow.showAsDropDown(anchor);
    }

    private void onOptionClick(String id, String name) {
        // Dismissing comes first, so the listener runs after the popup is gone.
        popupWindow.dismiss();
        if (optionsClickListener != null) {
            optionsClickListener.onOptionsClick(currentType, id, name);
        }
    }
}
