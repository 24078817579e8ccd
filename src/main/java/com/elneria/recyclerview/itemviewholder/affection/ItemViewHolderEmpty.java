/*
 * Binds the placeholder row of the affection list. Depending on the entity's isShowFriend flag, it
 * shows either the tappable friend_go_layout or friend_empty_layout, never both. The click
 * listener is attached once in the constructor. Each refrashView call re-tags the clickable layout
 * with the current HolderEntity, so the shared listener can tell which row was tapped.
 */
package com.elneria.recyclerview.itemviewholder.affection;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.model.community.AffectionEmpty;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

public class ItemViewHolderEmpty extends RecyclerView.ViewHolder {

	private ElneriaApplication app;
	private ImageView friend_image;
	private TextView firend_image;
	private RelativeLayout friend_go_layout;
	private ImageView image;
	private TextView text;
	private LinearLayout friend_empty_layout;

	public ItemViewHolderEmpty(Context mContext, View v ,View.OnClickListener onClickListener) {
		super(v);
		app = AppUtil.getApp(mContext);
		friend_image = (ImageView) v.findViewById(R.id.friend_image);
		firend_image = (TextView) v.findViewById(R.id.firend_image);
		friend_go_layout = (RelativeLayout) v.findViewById(R.id.friend_go_layout);
		image = (ImageView) v.findViewById(R.id.image);
		text = (TextView) v.findViewById(R.id.text);
		friend_empty_layout = (LinearLayout) v.findViewById(R.id.friend_empty_layout);

		friend_go_layout.setOnClickListener(onClickListener);

		// The typeface is set once here because no bind changes the font of text; per row, only
		// visibility and tags change.
		ModUtils.setTypeface(mContext,text,"regular.otf");

	}

	public void refrashView(AffectionEmpty entity, HolderEntity holderEntity)
	{
		friend_go_layout.setTag(holderEntity);

		// Both branches set both layouts, so a recycled holder never keeps the other state's
		// visibility.
		if(entity.isShowFriend()){
			friend_go_layout.setVisibility(View.VISIBLE);
			friend_empty_layout.setVisibility(View.GONE);
		}else{
			friend_go_layout.setVisibility(View.GONE);
			friend_empty_layout.setVisibility(View.VISIBLE);
		}


	}
}
