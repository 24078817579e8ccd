package com.elneria.recyclerview.itemlistener;

import android.view.View;

import com.elneria.model.dynamic.TimeLineEntity;

/**
 * Timeline variant of the item callbacks. The tag argument is the clicked TimeLineEntity.
 */
public interface RecyclerViewItemListener {
    /**
     * list的item点击时得回调
     * @param view 点击的view
     * @param tag list的item的实体
     */
    void onItemClick(View view, TimeLineEntity tag);

    /**
     * 右区域的回调
     * @param view
     * @param position
     * @param tag
     */
    void onItemRightClick(View view, int position, TimeLineEntity tag);

    /**
     * 删除回调
     * @param view
     * @param position
     * @param tag
     */
    void onItemDelete(View view, int position, TimeLineEntity tag);
}
