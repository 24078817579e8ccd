/*
 * Binds a title-and-content card with yes and no actions and a delete icon. The constructor wires
 * the delete icon to the first listener and both actions to the second, and sets bold and regular
 * fonts. refrashView tags the three clickable views with the HolderEntity and fills in the title
 * and the HTML-parsed content.
 */
package com.elneria.recyclerview.itemviewholder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.utils.ModUtils;

public class DynamicTemplateTwoNoIconViewHolder extends RecyclerView.ViewHolder{

	private TextView itemTitle;
	private TextView itemContent;
	private TextView itemYes;
	private TextView itemNo;
	private ImageView itemDelete;

	
	Context mContext;
	int position;
	
	public DynamicTemplateTwoNoIconViewHolder(Context mContext,View itemView, View.OnClickListener listener,View.OnClickListener listener2) {
		super(itemView);
		this.mContext = mContext;
		itemTitle = (TextView) itemView.findViewById(R.id.item_title);
		itemContent = (TextView) itemView.findViewById(R.id.item_content);
		itemYes = (TextView) itemView.findViewById(R.id.item_yes);
		itemNo = (TextView) itemView.findViewById(R.id.item_no);
		itemDelete = (ImageView) itemView.findViewById(R.id.tv_delete);
		itemDelete.setOnClickListener(listener);
		ModUtils.setTypeface(this.mContext, itemTitle, "bold.otf");
		ModUtils.setTypeface(this.mContext, itemContent, "regular.otf");
		itemYes.setOnClickListener(listener2);
		itemNo.setOnClickListener(listener2);
	}
	
	public void refrashView(TimeLineEntity timeLine, HolderEntity holder) {
		// The tags are rewritten on each bind so the shared listener reads the item now shown by
		// this reused holder, not an earlier one.
		itemYes.setTag(holder);
		itemNo.setTag(holder);
		itemDelete.setTag(holder);
		itemTitle.setText(timeLine.getTitle());
		itemContent.setText(Html.fromHtml(timeLine.getContent()));
	}
}
