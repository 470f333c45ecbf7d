/*
 * Static helpers that read the context's display metrics on every call.
 */
package cn.ixlerix.android.hyt.config;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for laying out the home screen. Every value taken and returned is in this display's
 * pixels.
 */
public final class DisplayUtils {

	private DisplayUtils() {
	}

	/**
	 * 屏幕宽度（像素）。
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * A size for the home grid: never more than the screen's longer side and never negative, so
	 * a grid height left after the bars above and below it always fits the screen.
	 */
	public static int convertDimension(Context context, int px) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The longer side bounds the value in either orientation; on a 720×1280 screen, 1500
		// becomes 1280 and -10 becomes 0.
		int longest = Math.max(dm.widthPixels, dm.heightPixels);
		return Math.max(0, Math.min(px, longest));
	}

	/**
	 * Scales a text-bound size (the module name's height and the padding around it) by the user's
	 * font size setting, so larger fonts still fit their cell.
	 */
	public static int scaleSize(Context context, int px) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// scaledDensity divided by density is the user's font scale. At density 2 with
		// scaledDensity 3, 40 px gives 60, and ceil rounds any fraction up, so 41 px gives 61.5
		// and then 62.
		return (int) Math.ceil(px * dm.scaledDensity / dm.density);
	}
}
