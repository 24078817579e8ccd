/*
 * Font and span helpers for TextViews. Five typefaces are loaded lazily from assets and cached in
 * static fields. setTypeface, getTypeface and getTypeFaceBlod all share that cache, so the first
 * request with any context loads a font and later ones reuse it. The remaining methods null-check
 * strings, compare them, and build spans that recolor or resize substrings found by regex or
 * indexOf.
 */
package com.elneria.commonlibrary.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  字体工具类
 */
public class TextUtils {
    /**
     * These values serve only as selection keys. The asset paths actually loaded are separate
     * literals under fonts/.
     */
    public static final String Bold = "bold.otf";
    public static final String Medium = "medium.otf";
    public static final String Regular = "regular.otf";
    public static final String Italic = "italic.otf";
    public static final String Din = "din.otf";

    /**
     * Style codes accepted by getTypeFaceBlod; any other value falls back to medium.
     */
    public static final int BOLD = 0;
    public static final int MEDIUM= 1;
    public static final int REGULAR = 2;
    public static final int ITALIC = 3;
    public static final int DIN = 4;

    /**
     * Each stays null until first requested, then holds that font for the life of the process.
     */
    private static Typeface boldTypeface;
    private static Typeface mediumTypeface;
    private static Typeface regularTypeface;
    private static Typeface italicTypeface;
    private static Typeface dinTypeface;

    /**
     * 根据不同类型字体样式
     */
    public static void setTypeface(Context context,TextView textView, String typeface){

        // A key that matches none of the five constants leaves the TextView's typeface unchanged.
        if(context==null||textView==null)return;
        if(Bold.equals(typeface)){
            if(boldTypeface==null){
                boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Bold.otf");
            }
            textView.setTypeface(boldTypeface);
        }else if(Medium.equals(typeface)){
            if(mediumTypeface==null){
                mediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Medium.otf");
            }
            textView.setTypeface(mediumTypeface);
        }else if(Regular.equals(typeface)){
            if(regularTypeface==null){
                regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Regular.otf");
            }
            textView.setTypeface(regularTypeface);
        }else if(Italic.equals(typeface)){
            if(italicTypeface==null){
                italicTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Italic.otf");
            }
            textView.setTypeface(italicTypeface);
        }else if(Din.equals(typeface)){
            if(dinTypeface==null){
                dinTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN.otf");
            }
            textView.setTypeface(dinTypeface);
        }
    }

    public static boolean isEmpty(CharSequence str) {
        // "null".equals(str) holds only for a String, so a StringBuilder holding "null" is not
        // treated as empty.
        if (str == null || str.length() == 0 || "null".equals(str)) return true;
        return false;
    }

    public static boolean equals( CharSequence a, CharSequence b) {
        // The same reference, including two nulls, is equal, and a single null is not. Two Strings
        // use String.equals; other CharSequence types are compared char by char after the length
        // check.
        if (a == b) return true;
        int length;
        if (a != null && b != null && (length = a.length()) == b.length()) {
            if (a instanceof String && b instanceof String) {
                return a.equals(b);
            } else {
                for (int i = 0; i < length; i++) {
                    if (a.charAt(i) != b.charAt(i)) return false;
                }
                return true;
            }
        }
        return false;
    }

    public static Typeface getTypeface(Context context,String typeface){
        if(context==null)return null;
        if(Bold.equals(typeface)){
            if(boldTypeface==null){
                boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Bold.otf");
            }
            return boldTypeface;
        }else if(Medium.equals(typeface)){
            if(mediumTypeface==null){
                mediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Medium.otf");
            }
            return mediumTypeface;
        }else if(Regular.equals(typeface)){
            if(regularTypeface==null){
                regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Regular.otf");
            }
            return regularTypeface;
        }else if(Italic.equals(typeface)){
            if(italicTypeface==null){
                italicTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Italic.otf");
            }
            return italicTypeface;
        }else if(Din.equals(typeface)){
            if(dinTypeface==null){
                dinTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN.otf");
            }
            return dinTypeface;
        }
        // A null or unknown key falls back to the medium face instead of returning null.
        if(mediumTypeface==null){
            mediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Medium.otf");
        }

       return mediumTypeface;
    }

    public static Typeface getTypeFaceBlod(Context context,int style){
        // The context is not null-checked here, since each branch uses it to reach the assets.
        switch (style){
            case BOLD:
                if(boldTypeface==null){
                    boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Bold.otf");
                }
                return boldTypeface;
            case MEDIUM:
                if(mediumTypeface==null){
                    mediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Medium.otf");
                }
                return mediumTypeface;
            case REGULAR:
                if(regularTypeface==null){
                    regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Regular.otf");
                }
                return regularTypeface;
            case ITALIC:
                if(italicTypeface==null){
                    italicTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Italic.otf");
                }
                return italicTypeface;
            case DIN:
                if(dinTypeface==null){
                    dinTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN.otf");
                }
                return dinTypeface;
            default:
                if(mediumTypeface==null){
                    mediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Medium.otf");
                }
                return mediumTypeface;
        }
    }



    public static TextView replaceNumColor(TextView textView,String pay,int color){
        if (pay == null){
            return null;
        }
        Pattern pattern ;
        // Any "kg" in the text selects the kg pattern, otherwise cm. The decimal alternative comes
        // first, so "62.5kg" matches whole rather than as "5kg".
        if(pay.indexOf("kg")!=-1){
            pattern = Pattern.compile("\\d+\\.\\d+kg|\\d+kg");
        }else{
            pattern = Pattern.compile("\\d+\\.\\d+cm|\\d+cm");
        }
        Matcher matcher = pattern.matcher(pay);

        SpannableStringBuilder builder = new SpannableStringBuilder(pay);
        int dStart = 0,dEnd=0;
        while (matcher.find()) {
            String group = matcher.group(0);
            // Searching from the previous end keeps equal matches apart. In "3kg and 3kg" the
            // second span starts at 8, not at 0.
            dStart = pay.indexOf(group,dEnd);
            dEnd = dStart+group.length();
            // INCLUSIVE_EXCLUSIVE makes text inserted at a span's start take the color.
            builder.setSpan(new ForegroundColorSpan(color),dStart,dEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // A null pay returns null without touching the view. Otherwise the same textView is
        // returned.
        textView.setText(builder);
        return textView;
    }

    public static SpannableString replaceNameColor(String text,String s,int color){
        if(text == null|| s== null){
            return text!=null?new SpannableString(text):new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        // Only the first occurrence is colored. s must occur in text, or the start would be -1 for
        // setSpan.
        int i = text.indexOf(s);
        int end = i+s.length();
        spannableString.setSpan(new ForegroundColorSpan(color),i,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;

    }

    /**
     * Adds the span to the given SpannableString in place and returns that same object.
     */
    public static SpannableString replaceNameColor(SpannableString text,String s,int color){
        if(text == null|| s== null){
            return text!=null?text:new SpannableString("");
        }

        int i = text.toString().indexOf(s);
        int end = i+s.length();
        text.setSpan(new ForegroundColorSpan(color),i,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;

    }

    public static SpannableString enlargeChar(String text,String times, String unit, float proportion){
        SpannableString sb = new SpannableString(text);
        if(times!=null) {
            int begin = text.indexOf(times);
            // The minus one leaves the last character out. With text "x12y" and times "12", begin
            // is 1 and end is 2, so only "1" is enlarged.
            int end = times.length() + begin - 1;
            sb.setSpan(new RelativeSizeSpan(proportion), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(unit!=null){
            // The unit is looked up by its last occurrence, so it can differ from an earlier copy
            // matched by times.
            int begin = text.lastIndexOf(unit);
            int end = unit.length() + begin - 1;
            sb.setSpan(new RelativeSizeSpan(proportion), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
       return sb;
    }

    public static SpannableStringBuilder settingTextSize(String targetWeight, String kg, String proportion, int size){

        SpannableStringBuilder spannableString = new SpannableStringBuilder(targetWeight);
        if(kg != null){
            int start = targetWeight.indexOf(kg);
            int end = kg.length() + start ;
            // The true flag makes size a dp value. kg is found at its first occurrence, and its
            // full length is sized.
            spannableString.setSpan(new AbsoluteSizeSpan(size,true),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(proportion != null){
            // proportion is located by its last occurrence.
            int percentage = targetWeight.lastIndexOf(proportion);
            spannableString.setSpan(new AbsoluteSizeSpan(size,true),percentage,percentage+proportion.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    //truncate the name by weighted length, appending "..." when the name is longer than length
    public static String subStringForName(String name,int length) {


        // Characters outside \x00–\xff weigh 2 and others 1. The loop stops once the weight
        // reaches length, so one wide character can push the total to length+1.
        StringBuffer sb = new StringBuffer();
        int len = 0;
        int i = 0;
        while(len < length && i < name.length()){
            String word = name.substring(i, i+1);
            sb.append(word);
            if(Pattern.matches("[^\\x00-\\xff]", word)){
                len += 2;
            }else{
                len += 1;
            }

            i++;
        }
        // The ellipsis test compares raw character count, not weight. Four wide characters with
        // length 4 keep two characters and get no "...", since 4 is not greater than 4.
        sb.append(name.length()>length?"...":"");
        return sb.toString();
    }

    public static SpannableString mathcerText(String text){
        if (text == null){
            return new SpannableString("");
        }
        String[] mathers = new String[2];
        try{

            Pattern pattern = Pattern.compile("\\d*[\\u6b21]");
            Matcher matcher = pattern.matcher(text);
            int j  =0;
            while (matcher.find()){
                String res = matcher.group();
                // j may reach 2; that write throws, and the exception is swallowed by the empty
                // catch below. This ends the scan, so only two matches are ever kept.
                if(j<=mathers.length){
                    mathers[j] = res;
                    j++;
                }
                System.out.println("res ="+res);
            }
        }catch (Exception e){

        }
        // The first match is enlarged at its first position and the second at its last, each
        // scaled 1.3 times. With a single match, only that one changes.
        return enlargeChar(text,mathers[0],mathers[1],1.3f);
    }

}
