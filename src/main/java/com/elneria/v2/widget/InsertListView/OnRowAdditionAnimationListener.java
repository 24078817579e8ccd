/*
 * Callback pair notified when a row-addition animation starts and when it ends.
 */
package com.elneria.v2.widget.InsertListView;

public interface OnRowAdditionAnimationListener {
	public void onRowAdditionAnimationStart();

	public void onRowAdditionAnimationEnd();
}
