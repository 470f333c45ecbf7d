/*
 * Overloads named a, b and c are told apart only by their parameter lists, so the argument types
 * alone pick which call is meant.
 */
package com.umeng.a;

import android.content.Context;

import java.util.HashMap;

/**
 * Plain stand-in for the Umeng analytics SDK's static API (MobclickAgent), not Umeng's code: it
 * sends and records nothing, and has no online configuration, so every online parameter is null and
 * the config listener is never called. The app keeps its own event log (com.dalroro.report).
 */
public class a_2 {

	/** Session continue interval. */
	public static void a(long interval) {
	}

	/** Event. */
	public static void a(Context context, String eventId) {
	}

	/** Event with a label. */
	public static void a(Context context, String eventId, String label) {
	}

	/** Event with attributes. */
	public static void a(Context context, String eventId, HashMap<String, String> map) {
	}

	/** Event end with a label. */
	public static void b(Context context, String eventId, String label) {
	}

	/** Event duration with a label. */
	public static void c(Context context, String eventId, String label) {
	}

	/** Online config listener. */
	public static void a(com.umeng.a.b.a listener) {
	}

	/** Update online config. */
	public static void c(Context context) {
	}

	/** Screen resumed. */
	public static void b(Context context) {
	}

	/** Screen paused. */
	public static void a(Context context) {
	}

	/** Online config parameter: none here. */
	public static String b(Context context, String key) {
		return null;
	}
}
