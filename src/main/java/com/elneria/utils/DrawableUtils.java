/*
 * Builds Android drawables and color lists in code: state-list drawables that swap images by
 * checked, pressed and enabled state, rounded GradientDrawables with an optional fill and stroke,
 * and ColorStateLists for text. Each call returns a new object. Methods that take color strings
 * parse them with Color.parseColor, which throws IllegalArgumentException for a string it cannot
 * read. StateListDrawable and ColorStateList both use the first entry whose state set matches, so
 * the order of entries decides the result.
 */
package com.elneria.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtils {
	
	public static StateListDrawable createStateListDrawable(Drawable selectedDrawable,
                                                            Drawable pressedDrawable, Drawable normalDrawable) {
	    // Entries are tried in order. For example, an enabled view that is neither checked nor
	    // pressed fails the first three entries and matches the empty set, so it shows
	    // selectedDrawable. A checked view that is also pressed shows selectedDrawable through the
	    // first entry, before the pressed entry is tried.
	    StateListDrawable bg = new StateListDrawable();
	    bg.addState(new int[] { android.R.attr.state_checked }, selectedDrawable);
	    bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressedDrawable);
	    // The minus sign marks a state that must be absent, so this entry covers disabled views.
	    bg.addState(new int[] { -android.R.attr.state_enabled }, normalDrawable);
	    bg.addState(new int[] {  }, selectedDrawable);
	    return bg;
	}
	
	public static StateListDrawable createEnableStateListDrawable(Drawable selectedDrawable,
                                                            Drawable normalDrawable) {
	    StateListDrawable bg = new StateListDrawable();
	    // Enabled views show selectedDrawable and disabled views show normalDrawable; the two sets
	    // cover every state between them.
	    bg.addState(new int[] { android.R.attr.state_enabled }, selectedDrawable);
	    bg.addState(new int[] { -android.R.attr.state_enabled }, normalDrawable);
	    return bg;
	}
	
	public static StateListDrawable createStateListDrawable(Drawable selectedDrawable,Drawable normalDrawable) {
	    StateListDrawable bg = new StateListDrawable();
	    bg.addState(new int[] { android.R.attr.state_checked }, selectedDrawable);
	    // The empty state set matches any state, so it must stay last as the fallback for
	    // unchecked views.
	    bg.addState(new int[] {  }, normalDrawable);
	    return bg;
	}
	
	/**
	 * @param argb
	 *            "#ffffffff"
	 * @param stroke
	 *            "#ffffffff"
	 */
	public static GradientDrawable createGradientDrawable(int cornerRadiu,
                                                          String argb, String stroke, int strokeWidth){
		GradientDrawable drawable = new GradientDrawable();
		// Fill and stroke colors are parsed from strings such as "#ffffffff"; a string parseColor
		// cannot read throws before any drawable is returned.
		drawable.setColor(Color.parseColor(argb));
		drawable.setCornerRadius(cornerRadiu);
		drawable.setStroke(strokeWidth, Color.parseColor(stroke));
		return drawable;
	}

	/**
	 * @param stroke
	 *            "#ffffffff"
	 */
	public static GradientDrawable createGradientDrawable(int cornerRadiu,
                                                          String stroke, int strokeWidth) {
		GradientDrawable drawable = new GradientDrawable();
		// No fill color is set, so only the stroked outline is drawn.
		drawable.setCornerRadius(cornerRadiu);
		drawable.setStroke(strokeWidth, Color.parseColor(stroke));
		return drawable;
	}

	/**
	 * @param color
	 *            int类型的color
	 */
	public static GradientDrawable createGradientDrawable(int cornerRadiu,
                                                          int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(cornerRadiu);
		return drawable;
	}

	/**
	 * @param color
	 *            "#ffffffff"
	 */
	public static GradientDrawable createGradientDrawable(int cornerRadiu,
                                                          String color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.parseColor(color));
		drawable.setCornerRadius(cornerRadiu);
		return drawable;
	}
	
	public static GradientDrawable createGradientDrawable(float cornerRadiuTopLeft,
			float cornerRadiuTopRight, float cornerRadiuBottomRight,
			float cornerRadiuBottomLeft, int color) {
		// setCornerRadii takes eight values, an x and a y radius for each corner, in the order
		// top-left, top-right, bottom-right, bottom-left. Each corner gets equal x and y values,
		// so its arc is circular.
		float[] radii = new float[]{
				cornerRadiuTopLeft, cornerRadiuTopLeft,
				cornerRadiuTopRight, cornerRadiuTopRight,
				cornerRadiuBottomRight, cornerRadiuBottomRight,
				cornerRadiuBottomLeft, cornerRadiuBottomLeft};
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadii(radii);
		return drawable;
	}

	/**
	 * @param fillColor
	 *            GradientDrawable.setColor(int)要的是int类型的color
	 * @param strokeColor
	 *            GradientDrawable.setStroke(int,int)要的是int类型的color
	 */
	public static GradientDrawable createGradientDrawableForColorInt(int cornerRadiu,
                                                                     int fillColor, int strokeColor, int strokeWidth){
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fillColor);
		drawable.setCornerRadius(cornerRadiu);
		drawable.setStroke(strokeWidth, strokeColor);
		return drawable;
	}
	
	/**
	 * 参数说明：
	 * @param clickedColor 选中时显示的颜色
	 * @param defaultColor 默认显示的颜色
	 * @param disabledColor 未选中时显示的颜色
	 */
	public static ColorStateList createColorStateList(int defaultColor, int clickedColor, int disabledColor){
		// colors[i] belongs to states[i], so both arrays must keep the same length and order.
		int[] colors = new int[] {
			    clickedColor,
			    clickedColor,
			    disabledColor,
			    disabledColor,
			    defaultColor
		};
		// The first matching row wins. A checked view that is not selected gets clickedColor
		// through the second row. A view that is neither selected nor checked gets disabledColor
		// through the third row.
		int[][] states = new int[][] {
		        new int[] { android.R.attr.state_selected }, 
		        new int[] { android.R.attr.state_checked },
		        new int[] {-android.R.attr.state_selected }, 
		        new int[] { -android.R.attr.state_checked},
		        new int[] {  }
		};
		return new ColorStateList(states, colors);
	}
	
	/**
	 * 参数说明：
	 * @param clickedColor 选中时显示的颜色
	 * @param defaultColor 默认显示的颜色
	 */
	public static ColorStateList createColorStateList(int defaultColor, int clickedColor){
		int[] colors = new int[] {
			    clickedColor,
			    defaultColor
		};
		// Checked views get clickedColor; the empty set after it catches every other state and
		// gives defaultColor.
		int[][] states = new int[][] {
		        new int[] { android.R.attr.state_checked },
		        new int[] {  }
		};
		return new ColorStateList(states, colors);
	}

}
