/*
 * Binds one health report entry into a card with a rounded banner image, title and detail text,
 * and a tap that opens a web page. The constructor caches the views and builds the image styling
 * once through initViews. refreshView is then called on each bind to set the image, text colors,
 * detail visibility and click target. The text colors read at setup are the fallback whenever an
 * item has no valid color, so a recycled card does not keep the previous item's color.
 */
package com.elneria.activity.settings.health.holder;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.settings.health.model.HealthReportModel;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.RegexUtil;
import com.elneria.utils.WebViewUtils;

public class HealthReportViewHolder extends RecyclerView.ViewHolder{
    private Activity mActivity;
    private SimpleDraweeView img_content;
    private TextView time_txt;
    private TextView title_txt;
    private TextView detail_txt;
    private RelativeLayout relative;
    /**
     * Read from the layout before any item is bound, then restored in refreshView when an item's
     * color fails the check.
     */
    private ColorStateList titleDefaultColors;
    private ColorStateList detailDefaultColors;

    private GenericDraweeHierarchy hierarchy;

    public HealthReportViewHolder(Activity mActivity, View itemView) {
        super(itemView);
        this.mActivity = mActivity;
        initViews(itemView);
    }

    private void initViews(View itemView) {
        img_content = (SimpleDraweeView) itemView.findViewById(R.id.img_content);
        time_txt = (TextView) itemView.findViewById(R.id.time_txt);
        title_txt = (TextView) itemView.findViewById(R.id.title_txt);
        detail_txt = (TextView) itemView.findViewById(R.id.detail_txt);
        relative = (RelativeLayout) itemView.findViewById(R.id.relative);
        titleDefaultColors = title_txt.getTextColors();
        detailDefaultColors = detail_txt.getTextColors();

        ModUtils.setTypeface(mActivity, title_txt,"bold.otf");
        ModUtils.setHomeCardShadow(mActivity, relative);
        // Only tints the image while pressed; returning false lets the event carry on to the click
        // listener set in refreshView.
        relative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        img_content.setColorFilter(Color.parseColor("#20000000"));
                        break;
                    case MotionEvent.ACTION_UP://抬起
                        // Up and cancel both clear the tint, so a press that is dragged away or
                        // interrupted does not leave the image darkened.
                        img_content.clearColorFilter();
                        break;
                    case MotionEvent.ACTION_CANCEL://取消
                        img_content.clearColorFilter();
                        break;
                }
                return false;
            }
        });
        // 15dp converted to pixels and used for all four corners.
        float radius = ModUtils.dip2px(mActivity, 15);
        hierarchy = GenericDraweeHierarchyBuilder.newInstance(mActivity.getResources())
                .setRoundingParams(RoundingParams.fromCornersRadii(radius, radius, radius, radius))
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        img_content.setHierarchy(hierarchy);
        // Width is three times height, e.g. a 900px wide image view is laid out 300px tall.
        img_content.setAspectRatio(3f);
    }


    public void refreshView(HealthReportModel.ReportResultBean reportResultBean){
        img_content.setImageURI(Uri.parse(reportResultBean.getImgUrl()));

        // Both texts take the title color, and only when RegexUtil.isColor accepts it, so
        // Color.parseColor, which throws on an unknown color string, is not reached with a
        // rejected value.
        if(RegexUtil.isColor(reportResultBean.getTitleColor())) {
            title_txt.setTextColor(Color.parseColor(reportResultBean.getTitleColor()));
            detail_txt.setTextColor(Color.parseColor(reportResultBean.getTitleColor()));
        } else {
            title_txt.setTextColor(titleDefaultColors);
            detail_txt.setTextColor(detailDefaultColors);
        }
        // Detail visibility follows whether the title is empty; the detail text itself is never
        // set here.
        if(TextUtils.isEmpty(reportResultBean.getTitle())){
            detail_txt.setVisibility(View.GONE);
        }else{
            detail_txt.setVisibility(View.VISIBLE);
        }
        title_txt.setText(reportResultBean.getTitle());

        // Set again on each bind so the listener captures this bind's bean rather than one from an
        // earlier use of the holder.
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 by default, 1 for a virtual role, 2 for a baby role; virtual is checked first,
                // so a role that is both gets 1.
                int virtural = 0;
                if(AppUtil.getApp(mActivity).getCurrentRole().isVirtual()){
                    virtural = 1;
                }else if(AppUtil.getApp(mActivity).getCurrentRole().isBaby()){
                    virtural = 2;
                }
                // The parameter is appended with a leading "&", so it joins a query only if the
                // page URL already has one, e.g. "...?id=7" becomes "...?id=7&virtualRole=2".
                String url = reportResultBean.getPageUrl() + "&virtualRole=" + virtural;
                WebViewUtils.jumpToWebViewAct(mActivity, url);
            }
        });
    }
}
