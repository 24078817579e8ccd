/*
 * Placeholder row holder for an empty list; it keeps no state, and refreshView draws nothing.
 */
package com.elneria.recyclerview.itemviewholder.affection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemStudentDynamicEmptyHolder extends RecyclerView.ViewHolder {
	public ItemStudentDynamicEmptyHolder(View itemView) {
		super(itemView);

	}
	public void  refreshView(){

	}
}
