package com.galtavia.ZiYou.Interface;

import android.view.View;

/**
 * Function:点击事件接口
 *
 */
public interface OnRecyclerViewItemClickListener {
    /**
     * item点击
     */
     void onItemClick(View view, int position);

}
