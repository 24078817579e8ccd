/*
 * Callback for a click on a diet list row, giving the clicked view and that row's model.
 */
package com.elneria.model.diet;

import android.view.View;

public interface RecyclerViewDietItemListener {
    void onItemClick(View view, DietBaseModel model);
}
