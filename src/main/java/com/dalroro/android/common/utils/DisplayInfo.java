/*
 * Holds screen pixel sizes in static fields that any class can read once an activity has called
 * init. pageCount is a shared static as well.
 */
package com.dalroro.android.common.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, read by init, and the number of home pages the main screen lays out.
 */
public final class DisplayInfo {

	public static int screenWidth;
	public static int screenHeight;
	public static int pageCount;

	private DisplayInfo() {
	}

	/**
	 * The fields stay 0 until this runs, and keep the size measured at that moment, so a rotation
	 * needs another call.
	 */
	public static void init(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
}
