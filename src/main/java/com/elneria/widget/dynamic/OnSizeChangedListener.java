/*
 * A one-method callback that receives a width value w.
 */
package com.elneria.widget.dynamic;

public interface OnSizeChangedListener {
	void onSizeChanged(int w);
}
