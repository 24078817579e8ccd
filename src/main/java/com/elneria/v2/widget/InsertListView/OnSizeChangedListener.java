/*
 * Callback that receives the new header height whenever that size changes.
 */
package com.elneria.v2.widget.InsertListView;

public interface OnSizeChangedListener {
	public void onSizeChanged(int newHeaderHeight);
}
