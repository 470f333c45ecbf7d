package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.report.ReportAgent;

import java.io.File;

/**
 * 合作伙伴页面
 */
public class ConfPartnersView extends Activity {

	Context context;
	long conferenceId;
 
	private ResourceIdLookup resourceHelper;
	Activity activity;
	private ApiClient urlProvider;
	
	WebView webView;
	private WebSettings webSettings;
	private int webViewId;
	
	/** 加载进度条 */
	private LinearLayout loadingLayout;
	private String loadingText = "";
	private ProgressBar progressBar;
	private TextView progressTip;
	
	String pageUrl = "";
 
 
	/**
	 * Keeps exactly one of the refresh spinner and the refresh button visible. VISIBLE shows the
	 * spinner and hides the button; GONE or INVISIBLE hides the spinner and shows the button.
	 */
	final void setRefreshVisibility(int visible) {
		ProgressBar refreshBar = (ProgressBar) findViewById(resourceHelper
				.getViewId("refreshBar"));
		refreshBar.setVisibility(visible);
		int id = resourceHelper.getViewId("btn_refresh");
		if (visible == View.VISIBLE) {
			findViewById(id).setVisibility(View.GONE);
		} else {
			findViewById(id).setVisibility(View.VISIBLE);
		}
	}
	
	
	/** 页面加载 */
	private void loadPage() { 
		webView = (WebView) findViewById(webViewId);
		// The WebView starts hidden while the loading panel is up.
		webView.setVisibility(View.GONE);
		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Must run before showLoading and showLoadResult, which act on these views.
		initLoadingViews(); 

		// Created once per instance and reused if loadPage runs again.
		if (urlProvider == null) { 
			urlProvider = new ApiClient();
		}
	 
		getResources().getString(resourceHelper.getStringId("title_partner"));
		loadingText = getResources().getString(
				resourceHelper.getStringId("progressBarTip"));
		showLoading();
		pageUrl = urlProvider.getHzhbUrl(context);
		if (pageUrl.startsWith("file://")) {// 加载手机文件
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				showLoadResult(
						false,
						getResources().getString(
								resourceHelper.getStringId("loadDataFail")));
				return;
			}
			String tmp = pageUrl.substring("file://".length());
			Logger.debug("", "tmp:" + tmp);
			if (!new File(tmp).exists()) {
				showLoadResult(false, getResources().getString(
						resourceHelper.getStringId("noDataTwo")));
				return;
			}
		}
		// onKeyDown relies on webView having been found above.
		webView.loadUrl(pageUrl);
		webView.setWebChromeClient(new ConfPartnersChromeClient(this));
 
	}

	/** 加载提示栏控件 */
	private void initLoadingViews() {
		loadingLayout = (LinearLayout) findViewById(resourceHelper
				.getViewId("progressBarLayout"));
		progressBar = (ProgressBar) findViewById(resourceHelper
				.getViewId("progressBar"));
		progressTip = (TextView) findViewById(resourceHelper
				.getViewId("progressBarTip"));
	}

	private void initBackButton() {
		Button backBtn = (Button) findViewById(resourceHelper.getViewId("backBtn"));
		backBtn.setVisibility(getResources().getInteger(
				resourceHelper.getIntegerId("hidden_backBtn")));
		backBtn.setOnClickListener(new ConfPartnersCloseClick(this)); 
	}

	void initIds() {
		setContentView(resourceHelper.getLayoutId("congress_introduction_view"));
		webViewId = resourceHelper.getViewId("webView");
	}

 
	/**
	 * 加载结果提示
	 * 
	 * @param success
	 *            是否加载成功
	 * @param msg
	 *            失败提示
	 */
	synchronized void showLoadResult(boolean success, String msg) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (!success) {
			progressTip.setText(msg);
		} else {// 显示成功
			if (loadingLayout != null) {
				loadingLayout.setVisibility(View.GONE);
			}
		}

	}
 
 
	void initTitleBar() {
		int bgColor = resourceHelper.getDrawableId("bg_top");
		int fontColor = resourceHelper.getColorId("top_font_color");
		RelativeLayout titleLayout = (RelativeLayout) findViewById(resourceHelper
				.getViewId("titleLayout"));
		titleLayout.setVisibility(View.GONE);
		Bundle bundle = getIntent().getExtras();
		// A missing bundle keeps 1, and a missing key reads as 0. Zero or negative values also
		// become 1, so only an explicit positive value other than 1 hides the title bar: no extra
		// gives 1 and shows it, 2 hides it.
		int mergeMode = 1;
		if (bundle != null) {
			mergeMode = bundle.getInt("merge_mode");
		}
		mergeMode = mergeMode > 0 ? mergeMode : 1;
		if (mergeMode == 1) {
			titleLayout.setVisibility(View.VISIBLE);
			TextView titleView = (TextView) findViewById(resourceHelper
					.getViewId("top_title_Text"));
			titleView.setText(getResources().getString(
					resourceHelper.getStringId("title_partner")));

			if (bgColor != -1) {
				titleLayout.setBackgroundResource(bgColor);
			}

			if (fontColor != -1) {
				titleView.setTextColor(getResources().getColor(fontColor));
			}

			initBackButton();
			Button refreshBtn = (Button) findViewById(resourceHelper
					.getViewId("btn_refresh"));
			refreshBtn.setVisibility(View.VISIBLE);
			refreshBtn.setOnClickListener(new ConfPartnersRefreshClick(this));
		}

	}

	/**
	 * Null-checked so it can run before initLoadingViews has found the views.
	 */
	synchronized void showLoading() {
		if (progressTip != null) {
			progressTip.setText(loadingText);
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去除标题,放在setContentView之前才有效
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		resourceHelper = ResourceProvider
				.getResourceIdLookup(context);
		activity = ActivityUtils.getActivity(this);
		// initIds sets the content view, so it must come before initTitleBar and loadPage, which
		// look views up.
		initIds();
		initTitleBar();
		loadPage();

		// Taken from the SessionData instance for this context rather than from the intent.
		conferenceId = SessionData.getInstance(context).getConfId();

		ReportAgent.logEventRecordWithNote(context, "v_hzhb",
				"");
	}

	@Override
	protected void onDestroy() {
		// The WebView is taken out of its parent and emptied before destroy is called.
		if (webView != null) {
			webView.destroyDrawingCache();
			ViewParent parent = webView.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back with WebView history goes back one page and consumes the key. Otherwise the default
		// handling runs, which finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onPause() {
		super.onPause();
		ReportAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		ReportAgent.onResume(context);
	}

}
