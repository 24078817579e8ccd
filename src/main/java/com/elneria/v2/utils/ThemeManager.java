/*
 * Saves a background resource id in SharedPreferences under the file "theme_res" and key
 * "theme_resid", then applies it to views. putThemeResId writes the id; setTheme and setThemeLogo
 * read it back and set it as the view's background. A stored value of 0 is skipped.
 */
package com.elneria.v2.utils;

import com.elneria.utils.SharedPreferenceUtils;
import android.content.Context;
import android.view.View;

public class ThemeManager {

	public Context context;
	public static final String THEME_RESID_KEY = "theme_resid";
	public static final String THEME_RESID_NAME = "theme_res";
	public ThemeManager(Context context) {
		this.context = context;
	}
	
	/**
	 * 设置主题图片
	 * @param view
	 */
	public void setTheme(View view) {
		Integer bgResID = getBgResource();
		// 0 means no theme is set, so the view keeps its current background.
		if (bgResID != 0) {
			view.setBackgroundResource(bgResID);
		}
	}
	
	/** 设置主题图片id到手机里 */
	public void putThemeResId(int bgResID) {
		SharedPreferenceUtils.putValue(context, THEME_RESID_NAME, THEME_RESID_KEY, bgResID);
	}
	/** 设置主题图片id到手机里 */
	public static void putThemeResId(Context cxt,int bgResID) {
		// Static variant for callers without a ThemeManager instance; it writes the same file and
		// key.
		SharedPreferenceUtils.putValue(cxt, THEME_RESID_NAME, THEME_RESID_KEY, bgResID);
	}
	
	/**
	 * 从手机中拿出主题图片id
	 * @return
	 */
	public Integer getBgResource(){
		Integer bgResID = (Integer) SharedPreferenceUtils.getValue(context, THEME_RESID_NAME, THEME_RESID_KEY,
				Integer.class);
		return bgResID;
	}

	public void setThemeLogo(View view) {
		// Reads the same key as getBgResource, so the logo and the background share one stored id.
		Integer logoResId = (Integer) SharedPreferenceUtils.getValue(context, THEME_RESID_NAME, THEME_RESID_KEY,
				Integer.class);
		if (logoResId != 0) {
			view.setBackgroundResource(logoResId);
		}
		
	}
}
