/*
 * Holds a header row's view through BaseHolder. The int itemView field records the layout resource
 * only when the three-argument inflating constructor is used; the other constructors leave it 0.
 * getItmView simply returns getItemView().
 */
package com.elneria.recyclerview.holder.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public class HeaderHolder extends BaseHolder{
	public int itemView;

	public HeaderHolder(View view) {
		super(view);
	}

	public View getItmView(){
		return getItemView();
	}

	public HeaderHolder(LayoutInflater inflater, ViewGroup parent, @LayoutRes int itemView) {
		super(inflater, parent, itemView);
		this.itemView = itemView;
	}

	public HeaderHolder(LayoutInflater inflater, ViewGroup parent, @LayoutRes int resource, boolean attachToRoot) {
		super(inflater, parent, resource, attachToRoot);
	}
}
