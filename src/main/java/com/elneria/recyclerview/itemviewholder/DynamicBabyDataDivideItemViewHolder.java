/*
 * Divider row holder with no views of its own to bind; it only wraps the item view.
 */
package com.elneria.recyclerview.itemviewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 宝宝数据分割
 */
public class DynamicBabyDataDivideItemViewHolder extends RecyclerView.ViewHolder {

    public DynamicBabyDataDivideItemViewHolder(View itemView) {
        super(itemView);
    }
}
