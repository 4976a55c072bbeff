/*
 * Static wrappers around android.util.Base64 that always use the same flags, so text from encode
 * or encodeString decodes with decodeBytes or decodeString. encodeBytes gives the same characters
 * as ASCII bytes.
 */
package com.cyvotia.app468311.util;

import android.util.Base64;

/**
 * URL-safe Base64 without line wrapping, so the text holds no ':', '|', ',', '/' or newline.
 */
public final class ByteCodec {

	private static final int FLAGS = Base64.NO_WRAP | Base64.URL_SAFE;

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, FLAGS);
	}

	public static String encodeString(byte[] data) {
		return Base64.encodeToString(data, FLAGS);
	}

	public static byte[] encodeBytes(byte[] data) {
		return Base64.encode(data, FLAGS);
	}

	public static byte[] decodeBytes(String text) {
		// Throws IllegalArgumentException on text that is not valid Base64.
		return Base64.decode(text, FLAGS);
	}

	public static String decodeString(String text) {
		// The decoded bytes become a String in the platform default charset.
		return new String(Base64.decode(text, FLAGS));
	}
}
