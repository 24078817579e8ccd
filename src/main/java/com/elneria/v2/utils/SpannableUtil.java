/*
 * Restyles a TextView's current text with size and image spans. It can shrink unit strings while
 * enlarging the number before each, enlarge every digit, or draw an icon over the first
 * characters. Each method builds a SpannableString from the plain text and sets it back, so spans
 * already on the text are replaced.
 */
package com.elneria.v2.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableUtil {

	/**
	 * 带单位的文字显示，单位相应调小
	 * @param tv
	 * @param unit
	 */
	public static void scaleText( TextView tv, String unit){

		if(tv==null||tv.getText()==null)
			return;
		String mess = tv.getText().toString();

		// unit must be non-null. It is compiled as a regular expression, so characters such as '.'
		// or '(' act as pattern syntax rather than literals.
		if("".equals(mess)||mess.length()<=unit.length()){
			return;
		}

		SpannableString spanStr = new SpannableString(mess);
		Pattern p = Pattern.compile(unit);
		Matcher matcher = p.matcher(mess);

		while(matcher.find()){

			int startIndex = matcher.start(0);
			int endIndex = matcher.end(0);
			// For "65.5kg" with unit "kg", the match spans 4..6 and shrinks to 80%. findStr scans
			// back from index 3 over "5.56", finds no other character and returns -1, so 0..4
			// ("65.5") is enlarged.
			int textSize = (int)(tv.getTextSize()*0.8);

			spanStr.setSpan(new AbsoluteSizeSpan(textSize), startIndex, endIndex,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE );

			//数字调大
			int numbStart = findStr(mess, startIndex);

			// Enlarges the characters between the last non-number character (or the start of the text) and the unit to 120%.
			spanStr.setSpan(new AbsoluteSizeSpan((int)(tv.getTextSize()*1.2f)), numbStart+1, startIndex,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE );

		}
		tv.setText(spanStr);
	}

	/**
	 * 获得当前单位前面的数字串之前最后一个非数字字符的位置，找不到返回-1
	 * @param mess
	 * @param endIndex
	 * @return
	 */
	public static int findStr(String mess,int endIndex ){
		// For "wt 70kg" with endIndex 5, the scan checks '0' and '7', then the space at index 2,
		// and returns 2.
		char buffer[] = mess.toCharArray();
		// Digits, '.' and '-' count as part of the number. The scan includes index 0.
		for(int i = endIndex-1 ;i>=0;i--){
			if(! Character.isDigit(buffer[i])&&
					buffer[i]!='.'&&buffer[i]!='-'){
				return i;
			}
		}

		return -1;
	}



	public static void scaleText(TextView textView) {

		if(textView == null)
			return;

		String msgText = textView.getText().toString();

		if(msgText==null||"".equals(msgText.trim()))
			return;

		SpannableString spanStr = new SpannableString(msgText);

		// Each digit is matched and enlarged to 150% on its own, so a multi-digit number gets one
		// span per digit.
		Pattern p = Pattern.compile("\\d");
		Matcher matcher = p.matcher(msgText);

		while(matcher.find()){

			int startIndex = matcher.start(0);
			int endIndex = matcher.end(0);
			int textSize = (int)(textView.getTextSize()*1.5);


			spanStr.setSpan(new AbsoluteSizeSpan(textSize), startIndex, endIndex,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE );

		}

		textView.setText(spanStr);
	}





	/**
	 *  在文字前面添加图标
	 * @param ctx
	 * @param resid
	 * @param textView
	 */
	public static void addIcon(Context ctx,int resid, TextView textView) {

		if(textView == null)
			return;
		String msgText = textView.getText().toString();
		if(msgText==null||"".equals(msgText.trim())){
			return;
		}

		SpannableString spanStr = new SpannableString(msgText);

		// The image span covers characters 0 to 2, so the image is drawn in place of the first two
		// characters and does not precede them; text shorter than two characters makes setSpan
		// throw.
		ImageSpan directSpan = new ImageSpan(ctx,resid,ImageSpan.ALIGN_BASELINE);
		spanStr.setSpan(directSpan, 0, 2,Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		textView.setText(spanStr);
	}





}
