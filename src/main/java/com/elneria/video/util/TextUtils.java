/*
 * Provides text helpers for Android views: null-safe checks, cached font loading from assets, and
 * span builders that color or resize parts of a string. Three font getters share five static
 * Typeface fields, so whichever call first needs a style loads it from fonts/, and every later
 * call through any getter reuses that object. The span helpers find their targets with indexOf,
 * lastIndexOf or a regex before attaching color or size spans, and mathcerText feeds its regex
 * matches into enlargeChar.
 */
package com.elneria.video.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {


	/**
	 * Null and zero length both count as empty; a string of spaces does not.
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * The same reference, including both null, is equal; if exactly one is null or the lengths
	 * differ the result is false. Two Strings use String.equals, any other pair is compared char
	 * by char, so the String "ab" equals a StringBuilder holding "ab".
	 */
	public static boolean equals(CharSequence a, CharSequence b) {
		if (a == b)
			return true;
		int length;
		if (a != null && b != null && (length = a.length()) == b.length()) {
			if (a instanceof String && b instanceof String) {
				return a.equals(b);
			} else {
				for (int i = 0; i < length; i++) {
					if (a.charAt(i) != b.charAt(i))
						return false;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Keys matched by equals in setTypeface and getTypeface; they are lower-case names, while the
	 * files loaded are fonts/Bold.otf and so on, so a key is not itself an asset path.
	 */
	public static final String Bold = "bold.otf";
	public static final String Medium = "medium.otf";
	public static final String Regular = "regular.otf";
	public static final String Italic = "italic.otf";
	public static final String Din = "din.otf";

	/**
	 * Loaded once and kept for the life of the process; after the first assignment, later contexts
	 * are not used to reload.
	 */
	private static Typeface boldTypeface;
	private static Typeface mediumTypeface;
	private static Typeface regularTypeface;
	private static Typeface italicTypeface;
	private static Typeface dinTypeface;

	/**
	 * A null context or view does nothing, and a key matching none of the five constants, null
	 * included, leaves the view's typeface as it was.
	 */
	public static void setTypeface(Context context, TextView tv, String typeFacePath){
		if (context == null || tv == null)
			return;

		if (Bold.equals(typeFacePath)) {
			if (boldTypeface == null) {
				boldTypeface = Typeface.createFromAsset(context.getAssets(),
						"fonts/Bold.otf");
			}
			tv.setTypeface(boldTypeface);
		} else if (Medium.equals(typeFacePath)) {
			if (mediumTypeface == null) {
				mediumTypeface = Typeface.createFromAsset(context.getAssets(),
						"fonts/Medium.otf");
			}
			tv.setTypeface(mediumTypeface);
		} else if (Regular.equals(typeFacePath)) {
			if (regularTypeface == null) {
				regularTypeface = Typeface.createFromAsset(
						context.getAssets(), "fonts/Regular.otf");
			}
			tv.setTypeface(regularTypeface);
		} else if(Italic.equals(typeFacePath)){
			if(italicTypeface == null){
				 italicTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Italic.otf");
			}
			tv.setTypeface(italicTypeface);
		}else if(Din.equals(typeFacePath)){
			if(dinTypeface == null){
				dinTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN.otf");
			}
			tv.setTypeface(dinTypeface);
		}
	}
	
	/**
	 * Unlike setTypeface, an unknown or null key does not skip: it falls back to the Medium face,
	 * loading it if needed. Only a null context returns null.
	 */
	public static Typeface getTypeface(Context context, String typeFacePath){
		if (context == null )
			return null;
		
		if (Bold.equals(typeFacePath)) {
			if (boldTypeface == null) {
				boldTypeface = Typeface.createFromAsset(context.getAssets(),
						"fonts/Bold.otf");
			}
			return boldTypeface;
		} else if (Medium.equals(typeFacePath)) {
			if (mediumTypeface == null) {
				mediumTypeface = Typeface.createFromAsset(context.getAssets(),
						"fonts/Medium.otf");

			}
			return mediumTypeface;

		} else if (Regular.equals(typeFacePath)) {
			if (regularTypeface == null) {
				regularTypeface = Typeface.createFromAsset(
						context.getAssets(), "fonts/Regular.otf");
			}
			return regularTypeface;
		} else if(Italic.equals(typeFacePath)){
			if(italicTypeface == null){
				 italicTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Italic.otf");
			}
			return italicTypeface;
		}else if(Din.equals(typeFacePath)){
			if(dinTypeface == null){
				dinTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN.otf");
			}
			return dinTypeface;
		}else{
			if (mediumTypeface == null) {
				mediumTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/Medium.otf");
			}
			return mediumTypeface;
		}
	}

	/**
	 * Codes for getTypeFaceBlod; any other value gets the Medium face.
	 */
	public static final int BOLD = 0;
	public static final int MEDIUM = 1;
	public static final int REGULAR = 2;
	public static final int ITALIC = 3;
	public static final int DIN = 4;
	
	/**
	 * No null check here: context is dereferenced whenever the chosen face is not cached yet, so
	 * it must be non-null on a first load.
	 */
	public static Typeface getTypeFaceBlod(Context context,int type){
		
		switch (type) {
		case BOLD:
			if (boldTypeface == null) {
				boldTypeface = Typeface.createFromAsset(context.getAssets(),
						"fonts/Bold.otf");
			}
			return boldTypeface;

		case MEDIUM:
			if (mediumTypeface == null) {
				mediumTypeface = Typeface.createFromAsset(context.getAssets(),
						"fonts/Medium.otf");
				
			}
			return mediumTypeface;

			
		case REGULAR:
			if (regularTypeface == null) {
				regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Regular.otf");
			}
			return regularTypeface;
			
		case ITALIC:
			if(italicTypeface == null){
				 italicTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Italic.otf");
			}
			return italicTypeface;
			
		case DIN:
			if(dinTypeface == null){
				// Reads fonts/Din.otf whereas the string-keyed methods read fonts/DIN.otf; since
				// all three share dinTypeface, the method that loads it first decides which file
				// the cached face came from.
				dinTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Din.otf");
			}
			return dinTypeface;

		default:
			if (mediumTypeface == null) {
				mediumTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/Medium.otf");
			}
			return mediumTypeface;

		}
	}
	
	
	/**
	 * Null s returns null and leaves tv untouched. Any "kg" in s selects the kg pattern for the
	 * whole string, otherwise cm; the decimal branch is tried first, so 52.5kg is colored whole.
	 * For "52.5kg to 50kg", spans cover 52.5kg and 50kg, and start moves past each hit so indexOf
	 * finds the next one. Returns the same tv.
	 */
	public static TextView replaceNumColor(TextView tv, String s, int color) {
		if(s == null){
			return null;
		}
		String regex;
		int index = s.indexOf("kg");
		if(index != -1){
			regex = "\\d+\\.\\d+kg|\\d+kg";
		}else{
			regex = "\\d+\\.\\d+cm|\\d+cm";
		}
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(s);
		int start = 0;
		SpannableStringBuilder style = new SpannableStringBuilder(s);
		while (m.find()) {
			String item = m.group(0);
			int itemStart = s.indexOf(item, start);
			start = itemStart + item.length();
			style.setSpan(new ForegroundColorSpan(color), itemStart, itemStart + item.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		tv.setText(style);

		return tv;
	}
	
	
	/**
	 * Null s yields an empty SpannableString and a null name an uncolored copy; only the first
	 * occurrence of name is colored.
	 */
	public static SpannableString replaceNameColor(String s,String name,int color){
		if(s == null || name == null){
			return s == null ? new SpannableString("") : new SpannableString(s);
		}
		SpannableString style = new SpannableString(s);
		int start = s.indexOf(name);
		if (start != -1) {
			style.setSpan(new ForegroundColorSpan(color), start, start + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return style;
	}
	
	/**
	 * Changes and returns the caller's own object rather than a copy, so repeated calls stack
	 * color spans on it.
	 */
	public static SpannableString replaceNameColor(SpannableString s,String name,int color){
		if(s == null || name == null){
			return s == null ? new SpannableString("") : s;
		}
			int start = s.toString().indexOf(name);
			if (start != -1) {
				s.setSpan(new ForegroundColorSpan(color), start, start + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		return s;
	}
	
	/**
	 * 放大显示指定字符的字号
	 * @param text 需要显示的字符
	 * @param firstCh	第一个字符
	 * @param lastCh	最后一个字符
	 */
    public static SpannableString enlargeChar(String text , String firstCh , String lastCh , float s){  
        // Both strings must occur in text, since a -1 index would go to setSpan. The end index
        // drops the last character: firstCh "12次" at index 3 gives a span from 3 to 5, enlarging
        // "12" but not 次. lastCh is found with lastIndexOf, so it targets the final occurrence.
        SpannableString style = new SpannableString(text); 
        if(firstCh != null){
        	int startIndex = text.indexOf(firstCh);
        	int endIndex = startIndex + firstCh.length() - 1;
        	style.setSpan(new RelativeSizeSpan(s), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(lastCh != null){
        	int startIndex = text.lastIndexOf(lastCh);
        	int endIndex = startIndex + lastCh.length() - 1;
        	style.setSpan(new RelativeSizeSpan(s), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;  
    }  
	/**
	 * 设置指定字符的字号
	 * @param text 需要显示的字符
	 * @param firstCh	第一个字符
	 * @param lastCh	最后一个字符
	 */	
	public static SpannableStringBuilder settingTextSize(String text , String firstCh , String lastCh , int size){  
		// Unlike enlargeChar, each span covers the whole matched string, and size is in dip
		// because of the true flag; both strings must still be present in text.
		SpannableStringBuilder style = new SpannableStringBuilder(text); 
        if(firstCh != null){
        	int startIndex = text.indexOf(firstCh);
        	int endIndex = startIndex + firstCh.length();
        	style.setSpan(new AbsoluteSizeSpan(size, true), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(lastCh != null){
        	int startIndex = text.lastIndexOf(lastCh);
        	int endIndex = startIndex + lastCh.length();
        	style.setSpan(new AbsoluteSizeSpan(size, true), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;  
	}
	
	/** 
     * 按长度截取名称，超长时追加省略号
     */  
	public static String subStringForName(String string, int maxLength){
		// maxLength is a width budget: a char outside 0x00-0xff costs 2, any other costs 1, and
		// the loop stops once the budget is zero or below, so one wide char may overshoot by 1.
		// For "张三丰abc" with 5, the budget goes 5, 3, 1, -1, keeping "张三丰". The string must be
		// non-null.
		int currentIndex = 0;
        char c;
        int maxByteLength = maxLength;
        StringBuffer result=new StringBuffer();

        while(currentIndex < string.length() && maxByteLength >0 ){
            c = string.charAt(currentIndex);  //找出下一个字符

            result.append(c);

            String tmp = String.valueOf(c);

            Pattern pattern = Pattern.compile("[^\\x00-\\xff]");
            if (pattern.matcher(tmp).matches()) {
                maxByteLength += -2;
            } else {
                maxByteLength += -1;
            }
            ++currentIndex;
        }
        
        // The suffix test compares the character count with maxLength, not the remaining budget:
        // "张三丰abc" has 6 chars, more than 5, so "..." is appended.
        return result.toString() + (string.length() > maxLength ? "..." : "");

	}
	
	public static SpannableString mathcerText(String text){
		if(text == null){
			return new SpannableString("");
		}
		// Matches 次 with any run of digits before it, none included, so a bare 次 also matches.
		String regEx="\\d*[次]";
		Pattern p = null;  
		Matcher m = null;
		String res[] =new String[2];
	    try {  
	        p = Pattern.compile(regEx);  
	        m = p.matcher(text);  
	        // Only the first two matches are stored in res; the empty catch swallows any exception
	        // and keeps whatever was stored.
	        int index = 0;
	        while (m.find()) {  
	        	String str = m.group();
	        	if(index <= res.length){
	        		res[index] = str;
	        		index ++;
	        	}
				// Each match is also printed to standard output.
				System.out.println("res =" + str);
	        }  
	    } catch (Exception e) {  
	    }  
	    
		// With no match both entries are null and enlargeChar adds no span; for "完成12次，共3次", res
		// holds 12次 and 3次, so 12 and 3 are enlarged by 1.3.
		return enlargeChar(text, res[0], res[1], 1.3f);
		  
	}
}
