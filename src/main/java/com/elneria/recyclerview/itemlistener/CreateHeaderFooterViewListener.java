/*
 * Callback that receives each newly created header or footer view to populate.
 */
package com.elneria.recyclerview.itemlistener;

import android.view.View;

public interface CreateHeaderFooterViewListener {
    public void createHeaderView(View view);
    public void createFooterView(View view);
}
