/*
 * Binds a card whose two content lines and two button labels come ready-made from the timeline
 * entry's s3ItemEntity. The constructor gives the delete icon the first listener and both buttons
 * the second. refrashView tags those three views with the HolderEntity before copying the four
 * fields into their text views.
 */
package com.elneria.recyclerview.itemviewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.dynamic.S3ItemEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.utils.ModUtils;

public class DynamicTemplateTwoViewHolder extends RecyclerView.ViewHolder {
	private TextView item_yes;
	private TextView item_no;
	private ImageView itemDelete;
	private TextView item_content1;
	private TextView item_content2;

	
	Context mContext;
	int posiont;
	
	public DynamicTemplateTwoViewHolder(Context mContext,View itemView, View.OnClickListener listener,View.OnClickListener listener2) {
		super(itemView);
		this.mContext = mContext;
		item_content2 = (TextView) itemView.findViewById(R.id.item_content2);
		item_content1 = (TextView) itemView.findViewById(R.id.item_content1);
		item_yes = (TextView) itemView.findViewById(R.id.item_yes);
		item_no = (TextView) itemView.findViewById(R.id.item_no);
		itemDelete = (ImageView) itemView.findViewById(R.id.tv_delete);
		itemDelete.setOnClickListener(listener);
		// Only the second content line gets a custom font; the first keeps the one from the
		// layout.
		ModUtils.setTypeface(this.mContext, item_content2, "medium.otf");
		item_yes.setOnClickListener(listener2);
		item_no.setOnClickListener(listener2);
	}
	
	public void refrashView(TimeLineEntity timeLine, HolderEntity holder) {
		item_yes.setTag(holder);
		item_no.setTag(holder);
		itemDelete.setTag(holder);
		S3ItemEntity dynamicS3Item = timeLine.s3ItemEntity;
		// Without an s3ItemEntity only the tags change, and the texts stay as the previous bind
		// left them.
		if(null != dynamicS3Item){
            item_content1.setText(dynamicS3Item.contentBuilder1);
            item_content2.setText(dynamicS3Item.contentBuilder2);
            item_yes.setText(dynamicS3Item.yesButton);
            item_no.setText(dynamicS3Item.noButton);
        }
	}

}
