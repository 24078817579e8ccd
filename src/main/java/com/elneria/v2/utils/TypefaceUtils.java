/*
 * Caches one Typeface in a static field. The first call loads it from assets, with a null path
 * meaning the default font path, and every later call returns that same instance whatever path is
 * passed.
 */
package com.elneria.v2.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtils {
	public static Typeface normalTypeface;
	
	public static Typeface getTypeface(Context activity,String typefaceALL) {
		if (typefaceALL==null) {
			typefaceALL="fonts/BRI293.TTF";
			
		}
		if (normalTypeface == null) {
			normalTypeface = Typeface.createFromAsset(activity.getAssets(),typefaceALL);
		}
		return normalTypeface;
	}
}
