/*
 * Saves a background resource id in shared preferences through BaseSharedPreferenceUtils, under
 * file THEME_RESID_NAME and key THEME_RESID_KEY. It later applies that id as a view's background.
 * The static putThemeResId writes the same entry without needing an instance.
 */
package com.elneria.commonlibrary.util;

import android.content.Context;
import android.view.View;

public class ThemeManager {

    public Context context;
    public static final String THEME_RESID_KEY = "theme_resid";
    public static final String THEME_RESID_NAME = "theme_res";

    public ThemeManager(Context context) {
        this.context = context;
    }

    public void setTheme(View v) {
        Integer bgResId = getBgResource();
        // An id of 0 leaves the view untouched. The Integer is unboxed for this comparison.
        if(bgResId==0)return;
        v.setBackgroundResource(bgResId);
    }

    public  void putThemeResId(int resid) {
        BaseSharedPreferenceUtils.putValue(context,THEME_RESID_NAME,THEME_RESID_KEY, Integer.valueOf(resid));
    }
    public static  void putThemeResId(Context context,int resid) {
        BaseSharedPreferenceUtils.putValue(context,THEME_RESID_NAME,THEME_RESID_KEY, Integer.valueOf(resid));
    }

    public Integer getBgResource() {
        return (Integer) BaseSharedPreferenceUtils.getValue(context,THEME_RESID_NAME,THEME_RESID_KEY, Integer.class);
    }



    /** 将保存的主题资源设置为 view 背景 */
    public void setThemeLogo(View v) {
        // Uses the same lookup as getBgResource, so this and setTheme apply the same stored id.
        Integer bgResId = (Integer)BaseSharedPreferenceUtils.getValue(context,THEME_RESID_NAME,THEME_RESID_KEY, Integer.class);
        if(bgResId==0)return;
        v.setBackgroundResource(bgResId);
    }
}
