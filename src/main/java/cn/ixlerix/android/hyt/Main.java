/*
 * Starts the app. It shows the welcome layout, runs AppInitService.initApp on a new thread through
 * MainInitTask, and lets MainInitHandler act on the resulting message on the UI thread. The
 * handler and the service are set before the thread starts, because the task reads both through
 * this activity.
 */
package cn.ixlerix.android.hyt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.service.AppInitService;
import cn.ixlerix.android.hyt.service.MainService;

/**
 * The launcher: shows the welcome screen, registers the app with the conference server off the UI
 * thread, then opens MainView.
 */
public class Main extends Activity {

	AppInitService initService;
	Handler handler;

	/**
	 * The conference server's base URL, ending in "/": the server_url setting that ships with the
	 * app.
	 */
	public static String getServerUrl() {
		// Needs the application context that MyApplication.onCreate stores, so this works only
		// after the application has been created.
		Context context = MainService.getAppContext();
		return context.getString(ResourceProvider.getLookup(context).getStringId("server_url"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceProvider.getLookup(this).getLayoutId("main"));
		initService = new AppInitService(this, new ApiClient(this));
		handler = new MainInitHandler(this);
		new Thread(new MainInitTask(this)).start();
	}

	@Override
	protected void onDestroy() {
		initService.setCancelled(true);
		super.onDestroy();
	}
}
