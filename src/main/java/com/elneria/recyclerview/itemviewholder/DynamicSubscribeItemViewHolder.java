/*
 * Binds a subscription card whose details come from JSON stored in the entity's content string.
 * The constructor wires the delete and card listeners and sets fonts and the card shadow.
 * refrashView tags both clickable views, then parses the JSON to size the cover image, load it and
 * show or hide the new-content label. It also records the entity's delete flag.
 */
package com.elneria.recyclerview.itemviewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicSubscribeItemViewHolder extends RecyclerView.ViewHolder {
	private RelativeLayout relative;
	private TextView subscribe_count;
	private TextView subscribe_title;
	private SimpleDraweeView subscribe_image;

	private ImageView itemDelete;
	private boolean isDelete;
	private Context mContext;

	public boolean isDelete() {
		return isDelete;
	}

	public DynamicSubscribeItemViewHolder (Context context, View view, View.OnClickListener listenerLeft, View.OnClickListener listenerRight) {
		super(view);
		mContext = context;
		subscribe_title = (TextView) view.findViewById(R.id.subscribe_title);
		subscribe_count = (TextView) view.findViewById(R.id.subscribe_count);
		subscribe_image = (SimpleDraweeView) view.findViewById(R.id.subscribe_image);
		itemDelete = (ImageView) view.findViewById (R.id.tv_delete);
	    relative = (RelativeLayout) view.findViewById (R.id.relative);
		itemDelete.setOnClickListener(listenerLeft);
	    relative.setOnClickListener (listenerRight);
		ModUtils.setHomeCardSelectorShadow(context,relative);
		ModUtils.setTypeface(context,subscribe_title,"regular.otf");
		ModUtils. setTypeface(context,subscribe_count,"medium.otf");
	}

	public void refrashView (TimeLineEntity enity, HolderEntity er) {
		// Tags are set before parsing, so the listeners still get the HolderEntity even when the
		// JSON is unreadable.
		relative.setTag (er);
		itemDelete.setTag (er);
		String content = enity.getContent();
		try {
			// A null or malformed content string throws JSONException here, skipping every step of
			// the try block.
			JSONObject jsonObject = new JSONObject(content);
			subscribe_count.setText(mContext.getString(R.string.subscibe_info12));
			ViewGroup.LayoutParams layoutParams = subscribe_image.getLayoutParams();
			// The width is the screen width minus 30dp and the height is a third of that. With a
			// 1080px screen and 30dp at 90px, the image is 990×330.
			layoutParams.width = ScreenUtils.getScreenSize(mContext)[0] - ModUtils.dip2px(mContext, 30);
			layoutParams.height = (ScreenUtils.getScreenSize(mContext)[0] - ModUtils.dip2px(mContext, 30)) /3;
			subscribe_image.setLayoutParams(layoutParams);
			subscribe_image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
			// getString throws if coverImage is absent, which ends the bind in the catch block. An
			// empty value only skips loading, so a recycled view keeps its previous image.
			if(!TextUtils.isEmpty(jsonObject.getString("coverImage")))
				subscribe_image.setImageURI(Uri.parse(jsonObject.getString("coverImage")));
			// Set only after the JSON parses and the cover key exists; on failure isDelete keeps
			// its value from the previous bind.
			isDelete = enity.isDelete();
			// INVISIBLE, not GONE, so the label keeps its space when the count is zero; a missing
			// key throws like above.
			subscribe_count.setVisibility(jsonObject.getInt("newContentCount") > 0 ? View.VISIBLE : View.INVISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
