/*
 * Holds the views of one recommendation row. The constructor finds the views, sets their fonts,
 * rounds the image corners and attaches the adapter's shared click listener once, and refreshView
 * fills in the name, purpose and image on each bind. The HolderEntity stored as the row layout's
 * tag is how that shared listener learns which position was tapped.
 */
package com.elneria.burncamp.recyclerview.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.util.BaseModUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.ActionEntity;
import com.elneria.model.dynamic.HolderEntity;

/**
 * 运动推荐viewholder
 */

public class SportRecommendViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout itemLayout;
    private SimpleDraweeView videoImg;
    private TextView videoName;
    private TextView points;

    public SportRecommendViewHolder(Context context, View itemView, View.OnClickListener itemClick) {
        super(itemView);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        videoImg = (SimpleDraweeView) itemView.findViewById(R.id.video_img);
        // The 5 dp corner radius is converted to pixels so the rounding looks the same at every
        // screen density; all four corners use it.
        float radius = BaseModUtils.dip2px(context, 5);
        // FIT_XY stretches the picture to the view's bounds without keeping its aspect ratio.
        videoImg.setHierarchy(
                GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                        .setRoundingParams(RoundingParams.fromCornersRadii(radius, radius, radius, radius))
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .build()
        );
        videoName = (TextView) itemView.findViewById(R.id.video_name);
        points = (TextView) itemView.findViewById(R.id.video_points);
        TextUtils.setTypeface(context, videoName, "medium.otf");
        TextUtils.setTypeface(context, points, "medium.otf");
        itemLayout.setOnClickListener(itemClick);
    }

    public void refreshView(ActionEntity actionEntity, HolderEntity holderEntity, boolean isNeedLine) {
        // The tag is replaced on every bind because a recycled holder moves between positions; the
        // click listener reads it to find the row.
        itemLayout.setTag(holderEntity);
        videoName.setText(actionEntity.name);
        points.setText(actionEntity.purpose);
        videoImg.setImageURI(Uri.parse(actionEntity.imgUrl));
    }
}
