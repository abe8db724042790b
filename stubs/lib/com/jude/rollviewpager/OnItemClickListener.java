// Stands in for RollViewPager's OnItemClickListener: a replacement written from the app's callers, not the library's code.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
