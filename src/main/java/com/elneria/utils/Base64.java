package com.elneria.utils;

/**
 * Base64 text of bytes (standard alphabet, no line breaks), for DESUtils.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
