/*
 * Keeps the WXInteractive web view hidden behind the progress display until the page reports 100
 * percent. It then marks loading as successful and shows the view.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WxWebChromeClient extends WebChromeClient {
	final WXInteractive interactive;

	WxWebChromeClient(WXInteractive interactive) {
		super();
		this.interactive = interactive;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		
		view.setVisibility(View.GONE);
		
		interactive.showProgress();
		interactive.activity.setProgress(100);
		// Only newProgress 100 ends loading. A callback with 60, for example, leaves the view
		// hidden.
		if (newProgress == 100) {
			interactive.setLoadResult(true, null);
			view.setVisibility(View.VISIBLE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
