package cn.ixlerix.android.hyt;

import android.app.Application;

/**
 * The application: caches the package name that Constants and the resource lookup use before any
 * Context reaches them.
 */
public class MyApplication extends Application {

	private static String cachedPackageName;

	@Override
	public void onCreate() {
		cachedPackageName = getPackageName();
		super.onCreate();
	}

	public static String getCachedPackageName() {
		return cachedPackageName;
	}
}
