/*
 * Sets up process-wide state once, before any activity runs: the app context for MainService, the
 * cached package name, crash reporting, the location helper and the event log.
 */
package cn.ixlerix.android.hyt;

import android.app.Application;

import cn.ixlerix.android.hyt.location.LocationHelper;
import cn.ixlerix.android.hyt.service.MainService;

import com.dalroro.android.common.utils.CrashHandler;
import com.dalroro.report.ReportAgent;

/**
 * The application: caches the package name that Constants and the resource lookup use before any
 * Context reaches them, installs the crash handler (sending the reports of earlier crashes), holds
 * the location helper that LocationService uses and starts the event log.
 */
public class MyApplication extends Application {

	/**
	 * Null until onCreate runs; it is static so that code without a Context can read it.
	 */
	private static String cachedPackageName;

	public LocationHelper locationHelper;

	@Override
	public void onCreate() {
		// Main.getServerUrl, and so Constants, read the server URL through this context.
		MainService.setAppContext(this);
		cachedPackageName = getPackageName();
		super.onCreate();
		// Installed after super.onCreate and before the location helper and the event log are
		// created.
		CrashHandler.getInstance().init(this, MainService.class);
		CrashHandler.getInstance().sendReportsInBackground();
		locationHelper = new LocationHelper(this);
		ReportAgent.initialize(this);
	}

	public static String getCachedPackageName() {
		return cachedPackageName;
	}
}
