/*
 * Keeps one static Resources object and offers typed getters over it. setContext(Context) must run
 * before any getter, because the null checks only call the empty setContext(), which leaves res
 * unset.
 */
package com.elneria.commonlibrary.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class Res {
	private static Resources res;

	/**
	 * If getResources() throws, for example on a null context, the trace is printed and the
	 * previous res is kept.
	 */
	public static void setContext(Context context) {
		try {
			res = context.getResources();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void setContext() {
	}

	public static String getString(int id) {
		if (res == null) {
			setContext();
		}
		return res.getString(id);
	}

	public static String getString(int id, String formatArgs) {
		if (res == null) {
			setContext();
		}
		// The resource string is the format pattern. A resource "Total %s" with "5" yields "Total
		// 5".
		return String.format(res.getString(id), formatArgs);
	}

	public static String getString(int id, String formatArgs1,
			String formatArgs2) {
		if (res == null) {
			setContext();
		}
		return String.format(res.getString(id), formatArgs1, formatArgs2);
	}

	public static int getColor(int id) {
		if (res == null) {
			setContext();
		}
		return res.getColor(id);
	}
	
	public static int getDimen(int id) {
		if (res == null) {
			setContext();
		}
		// getDimensionPixelSize rounds the dimension to whole pixels, with a minimum of 1 for a
		// non-zero size.
		return res.getDimensionPixelSize(id);
	}

	public static String[] getStringArray(int id) {
		if (res == null) {
			setContext();
		}
		return res.getStringArray(id);
	}

	public static Drawable getDrawable(int id) {
		if (res == null) {
			setContext();
		}
		return res.getDrawable(id);
	}
	public static int getInteger(int id){
		if (res == null) {
			setContext();
		}
		return res.getInteger(id);
	}
	public static int[] getIngegerArray(int id){
		if (res == null) {
			setContext();
		}
		return res.getIntArray(id);
	}
	public static boolean getBoolean(int id){
		// Reads res directly without the null check used by the other getters.
		return res.getBoolean(id);
	}
	public static float getFloat(int id){
		if (res == null) {
			setContext();
		}
		// The value is stored as a string resource and parsed. Text like "1.5" gives 1.5f, and
		// non-numeric text throws NumberFormatException.
		return Float.parseFloat(res.getString(id));
	}
	
	public static ColorStateList getColorStateList(int id){
		return res.getColorStateList(id);
	}
}
