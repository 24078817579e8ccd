/*
 * Binds a settings prompt row with a text line, an action label and a delete icon. refrashView
 * tags both clickable views with the HolderEntity and copies the entity's delete flag into
 * isDelete, which callers read through isDelete().
 */
package com.elneria.recyclerview.itemviewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.dynamic.TimeLineEntity;

public class DynamicSetItemViewHolder extends RecyclerView.ViewHolder {
	private TextView item_content1;
	private ImageView itemDelete;
	private TextView item_yes;


	int posiont;
	/**
	 * Defaults to true until the first bind overwrites it with the entity's value.
	 */
	private boolean isDelete = true;

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public DynamicSetItemViewHolder (View view, View.OnClickListener listenerLeft, View.OnClickListener listenerRight) {
		super(view);
		item_content1 = (TextView) view.findViewById(R.id.item_content1);
		item_yes = (TextView) view.findViewById(R.id.item_yes);

		itemDelete = (ImageView) view.findViewById (R.id.tv_delete);
	    itemDelete.setOnClickListener (listenerLeft);
	    item_yes.setOnClickListener (listenerRight);
	}

	/**
	 * Only item_yes and the delete icon are tagged; the content text has no listener.
	 */
	public void refrashView (TimeLineEntity enity, HolderEntity er) {
		item_yes.setTag(er);
		itemDelete.setTag (er);
		item_content1.setText(enity.getContent());
		item_yes.setText(enity.getSettingText());
		isDelete = enity.isDelete();
	}

}
