package com.elneria.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Names written in Latin letters, to sort a list of people by their names.
 */
public class PinYinUtils {

	/** The name in pinyin (upper case, without tones); other letters stay as they are. */
	public static String getPinyin(String name) {
		if (name == null) {
			return "";
		}
		return Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(name).toUpperCase(Locale.ENGLISH);
	}
}
