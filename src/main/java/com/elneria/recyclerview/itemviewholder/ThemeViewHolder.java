/*
 * Binds one theme card: a cover image loaded by Glide, fitted and rounded, the theme name, and a
 * DownloadProgressBar showing the state. refreshView sets the whole state from a ThemeInfoModel.
 * refreshProgress and startUsed change only the bar during and after applying a theme. Each of
 * these three methods ends with the bar's refreshView, so setters take effect only after that
 * redraw call. The HolderEntity tag on the card and the bar lets the two listeners identify the
 * theme.
 */
package com.elneria.recyclerview.itemviewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.elneria.R;
import com.elneria.model.dynamic.HolderEntity;
import com.elneria.model.theme.ThemeInfoModel;
import com.elneria.model.theme.ThemeModel;
import com.elneria.operation_model.utils.GlideRoundTransform;
import com.elneria.utils.ModUtils;
import com.elneria.widget.common.DownloadProgressBar;

public class ThemeViewHolder extends RecyclerView.ViewHolder{


    private Context context;
    private ImageView img;
    private RelativeLayout relativeLayout;
    private DownloadProgressBar themeState;
    private TextView themeName;


    /**
     * Taps on the card go to relativeListener, and taps on the state bar go to onClickListener.
     */
    public ThemeViewHolder(Context context, View view, View.OnClickListener relativeListener, View.OnClickListener onClickListener) {
        super(view);
        this.context = context;
        relativeLayout = (RelativeLayout)view.findViewById(R.id.relative_layout);
        ModUtils.setHomeCardShadow(context,relativeLayout);
        img = (ImageView)view.findViewById(R.id.img);
        ModUtils.dip2px(context, 5);
        themeName = (TextView)view.findViewById(R.id.theme_name);
        themeState = (DownloadProgressBar)view.findViewById(R.id.theme_state);
        ModUtils.setTypeface(context, themeName, "medium.otf");

        relativeLayout.setOnClickListener(relativeListener);
        themeState.setOnClickListener(onClickListener);
    }


    /**
     * State 0 means not in use: the bar is clickable, with a white background and progress 0. Any
     * other state is non-clickable and shows either applying or in use.
     */
    public void refreshView(ThemeInfoModel themeInfoModel, HolderEntity holder) {
        relativeLayout.setTag(holder);
        themeState.setTag(holder);
        Glide.with(context).load(themeInfoModel.getCoverImg()).transform(new FitCenter(context),new GlideRoundTransform(context,15)).into(img);
        themeName.setText(themeInfoModel.getThemeName());
        if (themeInfoModel.getState() == 0) {
            themeState.setClickable(true);
            themeState.setTextColor(context.getResources().getColor(R.color.dialog_cancel_button_text_color));
            themeState.setProgressText(context.getString(R.string.theme_state_not_use));
            themeState.setProgressBg(Color.WHITE);
            themeState.setProgress(0);
        } else {
            themeState.setClickable(false);
            themeState.setProgress(themeInfoModel.getProgress());
            //设置当前使用的主题字样背景色
            //判断是否正在下载
            if (themeInfoModel.getThemeId() != ThemeModel.DEFAULT_THEME_ID &&
                    themeInfoModel.getProgress() >= 0 && themeInfoModel.getProgress() < 100) {
                themeState.setTextColor(Color.WHITE);
                themeState.setProgressText(context.getString(R.string.theme_state_setting));
                themeState.setProgressBg(context.getResources().getColor(R.color.theme_theme_progress_background));
                themeState.setLoadingColor(context.getResources().getColor(R.color.theme_theme_progress_color));
            } else {
                themeState.setTextColor(context.getResources().getColor(R.color.button_background_blue));
                themeState.setProgressText(context.getString(R.string.theme_state_used));
                themeState.setProgressBg(Color.WHITE);
                themeState.setLoadingColor(Color.WHITE);
            }
        }
        themeState.refreshView();
    }

    /**
     * Only the progress value changes here. The label and colours stay as the last refreshView or
     * startUsed left them.
     */
    public void refreshProgress(float progress){
        themeState.setClickable(false);
        themeState.setProgress(progress);
        themeState.refreshView();
    }

    /**
     * This repeats the in-use styling from refreshView and leaves the progress value as it was.
     */
    public void startUsed(){
        themeState.setClickable(false);
        themeState.setTextColor(context.getResources().getColor(R.color.button_background_blue));
        themeState.setProgressText(context.getString(R.string.theme_state_used));
        themeState.setProgressBg(Color.WHITE);
        themeState.setLoadingColor(Color.WHITE);
        themeState.refreshView();
    }

    public float getProgress(){
        return themeState.getProgress();
    }
}
