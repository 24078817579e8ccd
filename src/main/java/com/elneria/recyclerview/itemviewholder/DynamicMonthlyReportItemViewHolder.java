/*
 * Binds a timeline entity to a card row that shows a rounded image and, depending on the holder
 * type, a colored title and a time line. The constructor builds the image hierarchy once, looks up
 * the views and wires the delete and card listeners. refrashView then runs on every bind. It tags
 * both clickable views with the HolderEntity so a caller-supplied listener can read it from the
 * clicked view. It also resets visibility and color before branching on the type.
 */
package com.elneria.recyclerview.itemviewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.utils.ModUtils;
import com.elneria.utils.RegexUtil;

public class DynamicMonthlyReportItemViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout relative;
    private GenericDraweeHierarchy hierarchy;
    private TextView time_txt;
    private TextView title_txt;
    private TextView detail_txt;
    private SimpleDraweeView imgContent;
    private ImageView itemDelete;
    private Context context;
    private ColorStateList titleDefaultColors;


    /**
     * listenerLeft handles the delete icon and listenerRight handles the whole card; both are
     * attached once here, and each bind only changes the tags they read.
     */
    public DynamicMonthlyReportItemViewHolder (Context context, View view, View.OnClickListener listenerLeft, View.OnClickListener listenerRight) {
        super(view);
        this.context = context;
        float corners = ModUtils.dip2px (context, 15);
        // Rounds all four corners by 15dp and stretches the image to fill its bounds; the same
        // hierarchy instance is reapplied on each bind.
        hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.getResources()).setRoundingParams(RoundingParams.fromCornersRadii(corners, corners, corners, corners)).
                setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build();
        itemDelete = (ImageView) view.findViewById (R.id.tv_delete);
        itemDelete.setOnClickListener (listenerLeft);
        imgContent = (SimpleDraweeView) view.findViewById(R.id.img_content);
        time_txt = (TextView) view.findViewById(R.id.time_txt);
        title_txt = (TextView) view.findViewById(R.id.title_txt);
        // Captured before any bind changes the color, so refrashView can restore the layout
        // default on a recycled row.
        titleDefaultColors = title_txt.getTextColors();
        detail_txt = (TextView) view.findViewById(R.id.detail_txt);
        ModUtils.setTypeface (context , title_txt , "bold.otf");
        relative = (RelativeLayout) view.findViewById (R.id.relative);
        relative.setOnClickListener (listenerRight);
        // Dims the image while a finger is down and clears the dim on up or cancel; returning
        // false lets the click listener still receive the tap.
        relative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        imgContent.setColorFilter(Color.parseColor("#20000000"));
                        break;
                    case MotionEvent.ACTION_UP:
                        imgContent.clearColorFilter();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        imgContent.clearColorFilter();
                        break;
                }
                return false;
            }
        });
        ModUtils.setHomeCardShadow (context ,relative);

    }


    /**
     * Called for each bind of a possibly recycled holder. Title visibility, time visibility and
     * title color are reset first, so state from an earlier item never carries over into these
     * three.
     */
    public void refrashView (TimeLineEntity entity, HolderEntity er) {
        relative.setTag (er);
        itemDelete.setTag (er);
        ElneriaLog.d("--------->",entity.toString());
        imgContent.setHierarchy(hierarchy);
        // A ratio of 3.0 makes the image height one third of its width, so a 900px-wide card gets
        // a 300px-high image.
        imgContent.setAspectRatio(3.0f);
        imgContent.setImageURI(Uri.parse(entity.getUrl()));
        title_txt.setVisibility(View.VISIBLE);
        time_txt.setVisibility(View.GONE);
        title_txt.setTextColor(titleDefaultColors);
        // Type 60 shows only the image. Types other than 60, 27 and 67 keep the title visible with
        // time hidden, and do not set title text here.
        if (er.getType() == 60) {
            title_txt.setVisibility(View.GONE);
        }else if(er.getType() == 27) {
            // An empty or null title hides the title view rather than showing a blank line.
            if(TextUtils.isEmpty(entity.getTitle())){
                title_txt.setVisibility(View.GONE);
            }else{
                // An invalid or missing color leaves the title in the layout's default color.
                if (RegexUtil.isColor(entity.getTitleColor())) {
                    title_txt.setTextColor(Color.parseColor(entity.getTitleColor()));
                }
                title_txt.setText(entity.getTitle());
            }
        }else if(er.getType() == 67) {
            time_txt.setVisibility(View.VISIBLE);
            time_txt.setText(entity.getReasonReactive());
            if (RegexUtil.isColor(entity.getTitleColor())) {
                title_txt.setTextColor(Color.parseColor(entity.getTitleColor()));
            }
            title_txt.setText(entity.getTitle());
        }
    }
}
