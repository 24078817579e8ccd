/*
 * Binds a body-state row. The constructor caches the name text, delete button, container and icon,
 * applies the medium font, wires the delete and content listeners, and gives the icon a Fresco
 * hierarchy. refrashView loads the icon URL, sets the title and tags both clickable views with the
 * HolderEntity.
 */
package com.elneria.recyclerview.itemviewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.utils.ModUtils;

public class DynamicBodyStateItemViewHolder extends RecyclerView.ViewHolder {
	private ImageView itemDelete;
	private TextView item_name;
	private SimpleDraweeView imageLeft;
	private RelativeLayout relative;
	private Context mContext;

	public DynamicBodyStateItemViewHolder(Context context, View view, View.OnClickListener deleteListener,
			View.OnClickListener contentListener) {
		super(view);
		this.mContext = context;
		item_name = (TextView) view.findViewById(R.id.item_name_state);
		itemDelete = (ImageView) view.findViewById(R.id.tv_delete);
		relative = (RelativeLayout) view.findViewById(R.id.relative);
		imageLeft = (SimpleDraweeView) view.findViewById(R.id.image);
		itemDelete.setOnClickListener(deleteListener);
		relative.setOnClickListener(contentListener);
		ModUtils.setTypeface(context, item_name,"medium.otf");
		// A radius of 5 dp is converted to pixels and used for all four corners. FIT_XY stretches
		// the image to fill the view without keeping its aspect ratio.
		float radius = ModUtils.dip2px(mContext,5.0F);
		imageLeft.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(mContext.getResources())
				.setRoundingParams(RoundingParams.fromCornersRadii(radius,radius,radius,radius))
				.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
				.build());
	}

	/**
	 * Because the hierarchy is set in the constructor, each bind only changes the image Uri and
	 * never the rounding or scaling.
	 */
	public void refrashView(TimeLineEntity entity, HolderEntity tag) {
		imageLeft.setImageURI(Uri.parse(entity.getIconUrl()));
		relative.setTag(tag);
		itemDelete.setTag(tag);
		item_name.setText(entity.getTitle());
	}

}
