/*
 * Text helpers that load a Typeface from the app's assets and colour the measurement numbers in a
 * TextView.
 */
package com.elneria.v2.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {
	
	/**
	 * Creates a new Typeface on every call, with no caching; a null path falls back to the bundled
	 * default font path.
	 */
	public static Typeface getTypeface(Context context,String typefaceALL) {
		if (typefaceALL==null) {
			typefaceALL="fonts/BRI293.TTF";
		}
		
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),typefaceALL);
		return typeface;

	}
	
	public static TextView replaceNumColor(TextView text,String because,int color){
		if(because !=null){
			Pattern p2;
			//kg,cm
			if(because.indexOf("kg")!=-1){
				// The decimal alternative comes first, so "1.5kg" matches as a whole instead of as
				// "5kg".
				p2 =Pattern.compile("\\d+\\.\\d+kg|\\d+kg");
			}else{
				p2 =Pattern.compile("\\d+\\.\\d+cm|\\d+cm");
			}
			
			Matcher m2 = p2.matcher(because);
			int indexNum = 0;
			SpannableStringBuilder ssb = new SpannableStringBuilder(because);
			while(m2.find())
			{
				String targetStr = m2.group(0);	
				// indexNum moves past each match, so a repeated value such as "2kg ... 2kg" gets a
				// span on each occurrence rather than two spans on the first.
				int start = because.indexOf(targetStr,indexNum);
				indexNum = start+targetStr.length();
				int end =start +targetStr.length();
				ssb.setSpan(new ForegroundColorSpan(color), start, end,
						 Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			text.setText(ssb);
		}else{
			// With null input the TextView is left unchanged and null is returned to the caller.
			text = null;
		}
		return text;
	}
}
