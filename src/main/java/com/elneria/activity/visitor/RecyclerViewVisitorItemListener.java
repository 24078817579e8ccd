/*
 * Callbacks a visitor list row uses to report a tap, a right-side tap or a delete, together with
 * its model.
 */
package com.elneria.activity.visitor;

import android.view.View;

import com.elneria.model.visitor.VisitorBaseModel;

public interface RecyclerViewVisitorItemListener {
	//点击
	void onItemClick(final View v, VisitorBaseModel model);

	void onItemRightClick(final View v, final int position, VisitorBaseModel model);
	//删除
	void onItemDelete(final View v, final int position, VisitorBaseModel model);
}
