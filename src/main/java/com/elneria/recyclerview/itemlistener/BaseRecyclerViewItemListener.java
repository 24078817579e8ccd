package com.elneria.recyclerview.itemlistener;

import android.view.View;

/**
 * Generic item callbacks. onItemClick has no position, so the data itself identifies the item.
 */
public interface BaseRecyclerViewItemListener<T> {
    /**
     * list的item点击时得回调
     * @param view 点击的view
     * @param data list的item的实体
     */
    void onItemClick(View view, T data);

    /**
     * 右区域的回调
     * @param view
     * @param position
     * @param data
     */
    void onItemRightClick(View view, int position, T data);

    /**
     * 删除回调
     * @param view
     * @param position
     * @param data
     */
    void onItemDelete(View view, int position, T data);
}
