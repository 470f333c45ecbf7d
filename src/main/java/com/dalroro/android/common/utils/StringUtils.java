/*
 * Checks text, collections, maps and arrays for emptiness, and turns trimmed text into numbers or
 * booleans without ever throwing.
 */
package com.dalroro.android.common.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Null-safe string helpers. The to* conversions give 0 (or false) for text that does not parse.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * True for null, an empty text, an empty collection, map or array.
	 */
	public static boolean isEmpty(Object value) {
		if (value == null)
			return true;
		if (value instanceof CharSequence)
			return ((CharSequence) value).length() == 0;
		if (value instanceof Collection)
			return ((Collection<?>) value).isEmpty();
		if (value instanceof Map)
			return ((Map<?, ?>) value).isEmpty();
		// Works for arrays of any element type, primitive arrays included, through reflection.
		if (value.getClass().isArray())
			return Array.getLength(value) == 0;
		// Any other object counts as not empty, even a number 0.
		return false;
	}

	/**
	 * True for null or a text of white space only.
	 */
	public static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}

	public static int toInt(String value) {
		try {
			// Trimmed first, so " 42 " gives 42; null, text that is not a number and values past
			// the int range such as "3000000000" all give 0.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long toLong(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0L;
		}
	}

	public static float toFloat(String value) {
		try {
			return Float.parseFloat(value.trim());
		} catch (Exception e) {
			return 0F;
		}
	}

	public static double toDouble(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return 0D;
		}
	}

	public static boolean toBoolean(String value) {
		// parseBoolean ignores case, so "TRUE" gives true, while "yes" or "1" gives false.
		return value != null && Boolean.parseBoolean(value.trim());
	}
}
