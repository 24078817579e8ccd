/*
 * Single click callback receiving the clicked view and its item data.
 */
package com.elneria.recyclerview.itemlistener;

import android.view.View;

public interface MsgOnItemClick<T> {
    void onItemClick(View v, T data);
}
