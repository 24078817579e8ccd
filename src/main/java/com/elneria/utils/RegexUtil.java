package com.elneria.utils;

/**
 * Checks of texts that the server sends.
 */
public class RegexUtil {

	/** A color as Color.parseColor reads it: "#RRGGBB" or "#AARRGGBB". */
	public static boolean isColor(String color) {
		return color != null && color.matches("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");
	}
}
