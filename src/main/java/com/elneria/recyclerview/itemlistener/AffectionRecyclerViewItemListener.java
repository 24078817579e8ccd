package com.elneria.recyclerview.itemlistener;

import android.view.View;

import com.elneria.model.community.AffectionBaseEntity;

/**
 * Same callbacks as BaseRecyclerViewItemListener, fixed to AffectionBaseEntity. Only the
 * right-click and delete callbacks carry a position.
 */
public interface AffectionRecyclerViewItemListener {
    /**
     * list的item点击时得回调
     * @param view 点击的view
     * @param data list的item的实体
     */
    void onItemClick(View view, AffectionBaseEntity data);

    /**
     * 右区域的回调
     * @param view
     * @param position
     * @param data
     */
    void onItemRightClick(View view, int position, AffectionBaseEntity data);

    /**
     * 删除回调
     * @param view
     * @param position
     * @param data
     */
    void onItemDelete(View view, int position, AffectionBaseEntity data);
}
