package com.galtavia.ZiYou.Interface;

import android.view.View;

/**
 * Function:长按事件接口
 *
 */
public interface OnRecyclerViewItemLongClickListener {
    /**
     * item 长按
     */
    void onItemLongClick(View view, int position);

}
