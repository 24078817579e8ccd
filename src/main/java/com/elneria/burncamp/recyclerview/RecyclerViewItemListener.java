/*
 * The recommendation adapter calls this with the tapped view, its position and its entity.
 */
package com.elneria.burncamp.recyclerview;

import android.view.View;

import com.elneria.model.ActionEntity;

public interface RecyclerViewItemListener {
    void onItemClick(View view, int position, ActionEntity actionEntity);
}
