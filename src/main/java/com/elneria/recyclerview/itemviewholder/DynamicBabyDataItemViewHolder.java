/*
 * Binds a baby measurement card showing weight, height and head circumference from
 * entity.babyDataEntity. The constructor caches every view, applies the medium font and card
 * shadow, and attaches the content listener. refrashView chooses themed or default artwork, then
 * sets each measure's title, count badge, unit visibility and value opacity. Every setting is
 * written in both branches of its condition, because a recycled holder would otherwise keep the
 * previous item's state.
 */
package com.elneria.recyclerview.itemviewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaFileUtils;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.theme.ThemeManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;

import java.io.File;

public class DynamicBabyDataItemViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView leftImg;
    private TextView weightTitle, weightCount, weight, weightUnit, heightCount, heightTitle, height, heightUnit;
    private TextView headCircumferenceCount, headCircumferenceTitle, headCircumference, headCircumferenceUnit;
    private RelativeLayout relativeLayout;

    public DynamicBabyDataItemViewHolder(Context context, View view, View.OnClickListener contentListener) {
        super(view);
		relativeLayout = (RelativeLayout) view.findViewById(R.id.relative);
        leftImg = (SimpleDraweeView) view.findViewById(R.id.imageLeft);
        weightCount = (TextView) view.findViewById(R.id.weight_count);
        weightTitle = (TextView) view.findViewById(R.id.weight_title);
        weight = (TextView) view.findViewById(R.id.weight);
        weightUnit = (TextView) view.findViewById(R.id.weight_unit);

        heightCount = (TextView) view.findViewById(R.id.height_count);
        heightTitle = (TextView) view.findViewById(R.id.height_title);
        height = (TextView) view.findViewById(R.id.height);
        heightUnit = (TextView) view.findViewById(R.id.height_unit);

        headCircumferenceCount = (TextView) view.findViewById(R.id.head_circumference_count);
        headCircumferenceTitle = (TextView) view.findViewById(R.id.head_circumference_title);
        headCircumference = (TextView) view.findViewById(R.id.head_circumference);
        headCircumferenceUnit = (TextView) view.findViewById(R.id.head_circumference_unit);

        ModUtils.setTypeface(context, weightCount,"medium.otf");
        ModUtils.setTypeface(context, weightTitle,"medium.otf");
        ModUtils.setTypeface(context, weight,"medium.otf");
        ModUtils.setTypeface(context, weightUnit,"medium.otf");
        ModUtils.setTypeface(context, heightCount,"medium.otf");
        ModUtils.setTypeface(context, heightTitle,"medium.otf");
        ModUtils.setTypeface(context, height,"medium.otf");
        ModUtils.setTypeface(context, heightUnit,"medium.otf");
        ModUtils.setTypeface(context, headCircumferenceCount,"medium.otf");
        ModUtils.setTypeface(context, headCircumferenceTitle,"medium.otf");
        ModUtils.setTypeface(context, headCircumference,"medium.otf");
        ModUtils.setTypeface(context, headCircumferenceUnit,"medium.otf");
        ModUtils.setHomeCardSelectorShadow(context,relativeLayout);

		relativeLayout.setOnClickListener(contentListener);
    }

    public void refrashView(TimeLineEntity entity, HolderEntity tag) {
		// Lets the shared content listener find this item from the clicked view.
		relativeLayout.setTag(tag);

        // Application context, used both for the themed icon Uri and for formatting the badge
        // strings further down.
        Context context = ElneriaApplication.getContext();
        ThemeModel theme = ThemeManager.getInstance().getCurrentTheme();
        // The themed path runs only when a theme is loaded and its version is above the default
        // id; otherwise the bundled icon and badge drawable are used.
        if (theme != null && theme.getVersion()>ThemeModel.DEFAULT_THEME_ID) {
            // The icon path combines the theme's zip path with its feed baby icon entry, and
            // ElneriaFileUtils turns the file into a Uri.
            File file = new File(ModUtils.getZipFilePath(theme.getZipPath(), theme.getHomePage().getFeedArea().getItemRecordModule().getHomePageFeedItemBabyIcon()));
            leftImg.setImageURI(ElneriaFileUtils.getUriForFile(context, file));
            String colorStr = theme.getCommonColorValue();
            // The mask keeps the RGB bits and only the top bit of alpha. "#FF3366" parses to
            // 0xFFFF3366 and becomes 0x80FF3366, about half transparent, while any alpha below
            // 0x80 ends fully transparent.
            int color = Color.parseColor(colorStr) & 0x80ffffff;
            // Each count badge gets its own copy of one shape.
            GradientDrawable shape = DrawableUtils.createGradientDrawable(0.0F,0.0F,ModUtils.dip2px(context, 2.0F),ModUtils.dip2px(context, 2.0F),color);
            weightCount.setBackground(shape);
            // weightCount keeps the original drawable. The other two get new instances from its
            // constant state, and mutate() gives each one its own state, so a later change to one
            // badge background does not appear on the others.
            heightCount.setBackground(shape.getConstantState().newDrawable().mutate());
            headCircumferenceCount.setBackground(shape.getConstantState().newDrawable().mutate());
        } else {
           leftImg.setImageURI(Uri.parse("res:///" + R.drawable.dyn_baby_record_icon));
            weightCount.setBackgroundResource(R.drawable.baby_data_tips_count_bg);
            heightCount.setBackgroundResource(R.drawable.baby_data_tips_count_bg);
            headCircumferenceCount.setBackgroundResource(R.drawable.baby_data_tips_count_bg);
        }

        // A count above 1 means the value shown is an average: the badge appears and the title
        // switches to the average label. For a count of 3, the badge text is
        // baby_data_tips_weight_count_content formatted with 3; a count of 0 or 1 uses the plain
        // title.
        if (entity.babyDataEntity.getWeightCount()> 1) {
            weightCount.setVisibility(View.VISIBLE);
			weightTitle.setText(R.string.baby_average_weight);
            weightCount.setText(context.getString(R.string.baby_data_tips_weight_count_content, entity.babyDataEntity.getWeightCount()));
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
            // between items with and without a badge.
            weightCount.setVisibility(View.INVISIBLE);
            weightTitle.setText(R.string.baby_weight);
        }

        // The unit depends on the app's role id. The same string is passed to getAverageWeightStr,
        // so the value and its label agree.
        String unit = NumUtils.getWeightUnit(context, AppUtil.getApp(context).getRole_id());
        weightUnit.setText(unit);
        // The unit label is dropped from layout when the average weight is 0.
        weightUnit.setVisibility(entity.babyDataEntity.getAverageWeight() == 0?View.GONE:View.VISIBLE);

        // A formatted value of exactly "00" is drawn at 80% opacity; any other value is fully
        // opaque.
        if(entity.babyDataEntity.getAverageWeightStr(unit).equals("00")){
            weight.setAlpha(0.8f);
        }
        else{
            weight.setAlpha(1);
        }

        weight.setText(entity.babyDataEntity.getAverageWeightStr(unit));

        if(entity.babyDataEntity.getHeightCount( )> 1){
            heightCount.setVisibility(View.VISIBLE);
            heightTitle.setText(R.string.baby_average_height);
            heightCount.setText(context.getString(R.string.baby_data_tips_height_or_head_count_content, entity.babyDataEntity.getHeightCount()));
        } else {
            heightCount.setVisibility(View.INVISIBLE);
            heightTitle.setText(R.string.baby_height);
        }

        if(entity.babyDataEntity.getAverageHeightStr().equals("00")){
            height.setAlpha(0.8f);
        }
        else{
            height.setAlpha(1);
        }
        // Height is formatted without a unit argument. Only heightUnit's visibility changes here;
        // its text is whatever the layout holds.
        height.setText(entity.babyDataEntity.getAverageHeightStr());

        heightUnit.setVisibility(entity.getBabyDataEntity().getAverageHeight() == 0?View.GONE:View.VISIBLE);
        // Head circumference follows the height rules: a badge when the count exceeds 1, a dimmed
        // value for "00", and a hidden unit when the average is 0.
        if(entity.babyDataEntity.getHeadCircumferenceCount() > 1){
            headCircumferenceCount.setVisibility(View.VISIBLE);
            headCircumferenceTitle.setText(R.string.baby_average_head_circumference);
            headCircumferenceCount.setText(context.getString(R.string.baby_data_tips_height_or_head_count_content, entity.babyDataEntity.getHeadCircumferenceCount()));
        } else {
            headCircumferenceCount.setVisibility(View.INVISIBLE);
            headCircumferenceTitle.setText(R.string.baby_head_circumference);
        }

        if(entity.babyDataEntity.getAverageHeadCircumferenceStr().equals("00")){
            headCircumference.setAlpha(0.8f);
        }
        else{
            headCircumference.setAlpha(1);
        }
        headCircumference.setText(entity.babyDataEntity.getAverageHeadCircumferenceStr());

        headCircumferenceUnit.setVisibility(entity.getBabyDataEntity().getAverageHeadCircumference() == 0?View.GONE:View.VISIBLE);
    }
}
