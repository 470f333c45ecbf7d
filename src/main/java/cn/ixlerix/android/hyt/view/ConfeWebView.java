/*
 * Displays a page in a WebView in one of three modes taken from the "htmloruUrl" extra. Mode 1
 * loads a web address, mode 2 renders an HTML string, and mode 3 runs the load task with argument
 * 162. In modes 1 and 2 a "url" extra is used directly when present; otherwise the load task runs
 * without arguments. emptyHtml is prepared as a placeholder page with the no-result text. The back
 * key steps through the WebView history before closing the screen.
 */
package cn.ixlerix.android.hyt.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

/**
 * 闭幕日程，会刊专栏，闭幕颁奖 控制器
 */
public class ConfeWebView extends Activity {
	Context context;

	Activity activity;

	ResourceIdLookup resourceIds;

	WebView webView;

	TextView titleText;

	String title;

	String emptyHtml;

	long id;

	int openMode;

	private String url;

	private LinearLayout progressLayout;

	private ProgressBar progressBar;

	private TextView progressTip;

	private String loadingTip;

	int sourcePage;// 页面来源

	Handler handler = new ConfeWebHandler(this);

	private void showTitleBar(int show, String title) {
		int top_bg_id = resourceIds.getDrawableId("bg_top");
		int top_text_color_id = resourceIds.getColorId("top_font_color");
		RelativeLayout titleLayout = (RelativeLayout) findViewById(this.resourceIds
				.getViewId("titleLayout"));
		titleLayout.setVisibility(show);
		titleText = (TextView) findViewById(this.resourceIds
				.getViewId("top_title_Text"));
		titleText.setText(title);
		if (top_bg_id != -1) {
			titleLayout.setBackgroundResource(top_bg_id);
		}
		if (top_text_color_id != -1) {
			titleText.setTextColor(this.getResources().getColor(
					top_text_color_id));
		}
		Button refresh = (Button) findViewById(this.resourceIds
				.getViewId("btn_refresh"));
		// The refresh button is hidden but still gets a listener, so it has a handler if anything
		// makes it visible.
		refresh.setVisibility(View.GONE);//不显示刷新
		refresh.setOnClickListener(new ConfeWebEmptyClick(this));
		initBackButton();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		showProgress();
		webView = (WebView) findViewById(this.resourceIds.getViewId("webView"));
		webView.setVisibility(View.GONE);
		webView.requestFocus();
		webView.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(false);
		// LOAD_NO_CACHE makes every load go to the network, unlike ConfeAwards, which prefers the
		// cache.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setDefaultTextEncodingName("UTF-8");
		// Any other mode, such as 0 when the extra is missing, loads nothing and starts no task.
		if (this.openMode == 1) {
			if (!TextUtils.isEmpty(url)) {
				loadContent(1, url);
			} else {
				createLoadTask().execute();
			}
		} else if (this.openMode == 2) {
			if (!TextUtils.isEmpty(url)) {
				loadContent(2, url);
			} else {
				createLoadTask().execute();
			}
		} else if (this.openMode == 3) {
			createLoadTask().execute(162);
		}
		// The chrome client is attached after a load may already have started.
		webView.setWebChromeClient(new ConfeWebChromeClient(this));
	}

	private void initProgressViews() {
		progressLayout = (LinearLayout) findViewById(this.resourceIds.getViewId("progressBarLayout"));
		progressBar = (ProgressBar) findViewById(resourceIds.getViewId("progressBar"));
		progressTip = (TextView) findViewById(resourceIds.getViewId("progressBarTip"));
		// The loading text is read once here and reused by showProgress, so initProgressViews must
		// run before initWebView or the tip gets null text.
		loadingTip = getString(resourceIds.getStringId("loding_data_tips"));
	}

	private void initBackButton() {
		Button btn_close = (Button) findViewById(this.resourceIds
				.getViewId("backBtn"));
		btn_close.setVisibility(this.getResources().getInteger(resourceIds.getIntegerId("hidden_backBtn")));
		btn_close.setOnClickListener(new ConfeWebCloseClick(this));
	}

	/**
	 * 显示进度信息
	 */
	synchronized void showProgress() {
		if (this.progressTip != null) {
			this.progressTip.setText(this.loadingTip);
		}
		if (this.progressBar != null) {
			this.progressBar.setVisibility(View.VISIBLE);
		}
		if (this.progressLayout != null) {
			this.progressLayout.setVisibility(View.VISIBLE);
		}
	}

	void loadContent(int openMode, String url) {
		if (url != null) {
			if (openMode == 1) {
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url = "http://" + url;
				}
				webView.loadUrl(url);
			} else {
				if (openMode == 3) {
					webView.loadUrl(url);
				} else {
					webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8",
							null);
				}
			}
		}
	}

	/**
	 * 隐藏进度信息
	 * 
	 * @param complete
	 * @param content
	 */
	synchronized void hideProgress(boolean complete, String content) {
		if (this.progressBar != null) {
			this.progressBar.setVisibility(View.GONE);
		}
		if (!complete) {
			this.progressTip.setText(content);
		} else {
			if (this.progressLayout != null) {
				this.progressLayout.setVisibility(View.GONE);
			}
		}
	}

	AsyncTask<Integer, Object, Object> createLoadTask() {
		return new ConfeWebLoadTask(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		this.activity = ActivityUtils.getActivity(this);
		this.resourceIds = ResourceProvider.getResourceIdLookup(context);
		this.setContentView(this.resourceIds.getLayoutId("webview"));
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			ToastUtils.showBottomToast(this.context, getString(resourceIds.getStringId("error_param")));
			this.finish();
		} else {
			this.title = bundle.getString("title");
			this.sourcePage = bundle.getInt("source_page");
			// Source page 3 is stored as 4; all other values are kept.
			if (this.sourcePage == 3) {
				this.sourcePage = 4;
			}
			this.openMode = bundle.getInt("htmloruUrl");
			this.url = bundle.getString("url");
			this.id = bundle.getLong("id");
			// The placeholder text is centred vertically by a 427px line height in the body style.
			emptyHtml = "<html><body  style=\"line-height:427px;text-align:center;\">" + this.getString(resourceIds.getStringId("notResultTip")) + "</body></html>";
			this.showTitleBar(View.VISIBLE, title);
			initProgressViews();
			initWebView();
			ReportAgent.logEventRecordWithNote(context, "v_ConfeWebView", title);
		}

	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroyDrawingCache();
			ViewParent parent = webView.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) parent;
				group.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status = false;
		// Going back in the history returns true, which consumes the key so the activity stays
		// open. Without history the back key closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {// 如果有前一页。
			webView.goBack();
			status = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果没有前一页
			this.finish();
		}
		return status ? status : super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// This is paired with ReportAgent.onResume, so the reporting library sees each period the
		// screen is in the foreground.
		ReportAgent.onPause(context);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		ReportAgent.onResume(context);
	}
}
