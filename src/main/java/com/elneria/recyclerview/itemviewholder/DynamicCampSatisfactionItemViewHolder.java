/*
 * Binds a full-image card row with 15 dp rounded corners, a card shadow, a delete button and a
 * press highlight. The constructor builds the Fresco hierarchy and the listeners once. refrashView
 * only tags both clickable views with the HolderEntity and loads the image URL.
 */
package com.elneria.recyclerview.itemviewholder;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.utils.ModUtils;

public class DynamicCampSatisfactionItemViewHolder extends RecyclerView.ViewHolder {
	private ImageView itemDelete;
	private SimpleDraweeView imgContent;
	private RelativeLayout relative;
	private Context context;

	public DynamicCampSatisfactionItemViewHolder(Context context, View view, View.OnClickListener deleteListener,
			View.OnClickListener contentListener) {
		super(view);
		this.context = context;
		itemDelete = (ImageView) view.findViewById(R.id.tv_delete);
		itemDelete.setOnClickListener(deleteListener);
		imgContent = (SimpleDraweeView) view.findViewById(R.id.img_content);
		relative = (RelativeLayout) view.findViewById(R.id.relative);
		float radius = ModUtils.dip2px(context,15.0F);
		imgContent.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(context.getResources())
				.setRoundingParams(RoundingParams.fromCornersRadii(radius,radius,radius,radius))
				.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
				.build());
		relative.setOnClickListener(contentListener);
		// Darkens the image with a color filter on press and clears it on release or cancel. Other
		// actions, such as a move, leave the filter as it is.
		relative.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						imgContent.setColorFilter(Color.parseColor("#20000000"));
						break;
					case MotionEvent.ACTION_CANCEL:
						imgContent.clearColorFilter();
						break;
					case MotionEvent.ACTION_UP:
						imgContent.clearColorFilter();
						break;
				}
				// Returning false leaves the event unconsumed, so the container still handles it
				// and the click listener set above fires on release.
				return false;
			}
		});
		ModUtils.setHomeCardShadow(context,relative);
	}

	public void refrashView(TimeLineEntity entity, HolderEntity tag) {
		relative.setTag(tag);
		itemDelete.setTag(tag);
		imgContent.setImageURI(Uri.parse(entity.getUrl()));
	}

}
