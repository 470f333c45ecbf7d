/*
 * Forwards every level to android.util.Log. The aliases all end up in debug, verbose, info, warn
 * or error, and each call turns the message into text with String.valueOf first.
 */
package com.dalroro.android.common.utils;

import android.util.Log;

/**
 * Log wrapper over android.util.Log. The level names that callers use (debug, d, log, trace, print,
 * info, i, warn, error, e, exception, verbose and the short forms) all land here; the one-argument
 * forms log under the library's own tag.
 */
public final class Logger {

	/**
	 * Tag used by the forms that take no tag.
	 */
	private static final String TAG = "dalroro";

	private Logger() {
	}

	public static void debug(String tag, String msg) {
		// String.valueOf turns a null msg into the text "null", so a null never reaches Log.
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg, Exception e) {
		Log.d(tag, String.valueOf(msg), e);
	}

	public static void debug(String msg) {
		debug(TAG, msg);
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void d(String msg) {
		debug(TAG, msg);
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void log(String tag, String msg, Exception e) {
		debug(tag, msg, e);
	}

	public static void log(String msg) {
		debug(TAG, msg);
	}

	public static void logMessage(String msg) {
		debug(TAG, msg);
	}

	public static void logWithTag(String tag, String msg) {
		debug(tag, msg);
	}

	public static void trace(String tag, String msg) {
		debug(tag, msg);
	}

	public static void print(String msg) {
		debug(TAG, msg);
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void info(String msg) {
		info(TAG, msg);
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	public static void i(String msg) {
		info(TAG, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, String.valueOf(msg), e);
	}

	public static void error(String tag, Throwable e) {
		// With no message, the throwable's own toString is the message and its stack trace
		// follows.
		Log.e(tag, String.valueOf(e), e);
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	public static void e(String tag, String msg, Throwable e) {
		error(tag, msg, e);
	}

	public static void exception(String tag, Throwable e) {
		error(tag, e);
	}
}
