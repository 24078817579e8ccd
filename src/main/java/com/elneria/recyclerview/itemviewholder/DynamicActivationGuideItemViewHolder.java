/*
 * Binds a guide card row. The constructor looks up the delete button, card container, image and
 * two text views once, and wires the delete and content click listeners. refrashView then fills
 * the views from a TimeLineEntity. The same HolderEntity becomes the tag of both clickable views,
 * so each listener, which only receives the clicked View, can recover the item through getTag().
 */
package com.elneria.recyclerview.itemviewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.utils.ModUtils;

public class DynamicActivationGuideItemViewHolder extends RecyclerView.ViewHolder {
	private ImageView itemDelete;
	private SimpleDraweeView imgContent;
	private RelativeLayout relative;
	private TextView title, content;

	public DynamicActivationGuideItemViewHolder(Context context, View view, View.OnClickListener deleteListener,
			View.OnClickListener contentListener) {
		super(view);
		itemDelete = (ImageView) view.findViewById(R.id.tv_delete);
		itemDelete.setOnClickListener(deleteListener);
		relative = (RelativeLayout) view.findViewById(R.id.relative);
		imgContent = (SimpleDraweeView) view.findViewById(R.id.img_content);
		title = (TextView) view.findViewById(R.id.title);
		content = (TextView) view.findViewById(R.id.content);
		ModUtils.setTypeface(context, title,"medium.otf");
		ModUtils.setTypeface(context, content,"medium.otf");
		// Only the content text gets fake bold, which the Paint draws on top of the medium font.
		content.getPaint().setFakeBoldText(true);
		relative.setOnClickListener(contentListener);
	}

	public void refrashView(TimeLineEntity entity, HolderEntity tag) {
		imgContent.setImageURI(Uri.parse(entity.getUrl()));
		title.setText(entity.getTitle());
		content.setText(entity.getContent());
		relative.setTag(tag);
		itemDelete.setTag(tag);
	}
}
