/*
 * Shows one guide entry whose HTML comes from a MeetServiceBean in the "MeetServiceBean" extra.
 * onCreate resolves ids, and loadContent sets the layout, fills the title and feeds the HTML to a
 * WebView while a loading panel covers the hidden content. applyTitleTheme then styles the title.
 * showLoading and showLoadResult are synchronized and share the lazily found loading views:
 * showLoadResult(true) reveals the content, and showLoadResult(false, msg) leaves the panel up
 * showing msg. onDestroy detaches and destroys the WebView.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.MeetServiceBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.html.HtmlHelper;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

/**
 * 指南信息展示
 */
public class ConfGuideInfor extends Activity {
	private ResourceIdLookup resourceHelper;
	private Context context;

	private int guideInforLayoutId, contentLayoutId, guideWebViewId,
			titleViewId, progressBarLayoutId, progressBarId, progressBarTipId;
	/**
	 * Set in loadContent to the guide title, a space and the progressBarTip string, before
	 * showLoading puts it on screen.
	 */
	private String loadingText = "";
	private LinearLayout loadingLayout;
	private TextView progressTip;
	private ProgressBar progressBar;
	private HtmlHelper htmlHelper;
	ScrollView contentScroll;
	private WebView guideWebView;

	private void initIds() {
		guideInforLayoutId = resourceHelper.getLayoutId("guide_infor_view");
		contentLayoutId = resourceHelper.getViewId("contentLayout");
		guideWebViewId = resourceHelper.getViewId("guidewebview");
		titleViewId = resourceHelper.getViewId("top_title_Text");
		progressBarLayoutId = resourceHelper.getViewId("progressBarLayout");
		progressBarId = resourceHelper.getViewId("progressBar");
		progressBarTipId = resourceHelper.getViewId("progressBarTip");
	}

	/** 加载页面 */
	private void loadContent() {
		// The layout is set before the extras are checked, so even after the early returns below
		// the title view exists for applyTitleTheme.
		setContentView(guideInforLayoutId);
		contentScroll = (ScrollView) findViewById(contentLayoutId);
		guideWebView = (WebView) findViewById(guideWebViewId);
		TextView titleView = (TextView) findViewById(titleViewId);
		Bundle bundle = getIntent().getExtras();
		// A missing bundle or bean shows a parse-error toast and leaves the page without content,
		// back button or loading panel.
		if (bundle == null) {
			ToastUtils.showBottomText(context, getResources().getString(
					resourceHelper.getStringId("parseError")));
			return;
		}
		MeetServiceBean msb = (MeetServiceBean) bundle
				.getSerializable("MeetServiceBean");
		String html = "";
		if (msb == null) {
			ToastUtils.showBottomText(context, getResources().getString(
					resourceHelper.getStringId("parseError")));
			return;
		} else {
			html = msb.html;
			loadingText = msb.title + " "
					+ getResources().getString(resourceHelper.getStringId("progressBarTip"));
			titleView.setText(msb.title);
		}
		initBackButton();
		showLoading();
		contentScroll.setVisibility(View.GONE);
		// Relative links and images in the HTML resolve against Constants.baseDir. The data is
		// read with the HtmlHelper encoding, which is also set as the default text encoding below.
		guideWebView.loadDataWithBaseURL(Constants.baseDir, html, "text/html",
				htmlHelper.encoding, null);
		guideWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings websettings = guideWebView.getSettings();
		// JavaScript is enabled so the page can call the object registered below under the name
		// "telInterface".
		websettings.setJavaScriptEnabled(true);
		websettings.setSupportZoom(true);
		websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		websettings.setDefaultTextEncodingName(htmlHelper.encoding);
		websettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		guideWebView
				.setWebChromeClient(new ConfGuideWebChromeClient(this));
		guideWebView.addJavascriptInterface(new ConfGuideInforHolder(this),
				"telInterface");
		ReportAgent.logEventRecordWithNote(context, "v_ConfGuideInfor",
				msb.title);
	}

	private void initBackButton() {
		Button backBtn = (Button) findViewById(resourceHelper.getViewId("backBtn"));
		backBtn.setVisibility(getResources().getInteger(
				resourceHelper.getIntegerId("hidden_backBtn")));
		backBtn.setOnClickListener(new ConfGuideInforCloseListener(this));
	}

	void applyTitleTheme() {
		int backImgId = resourceHelper.getDrawableId("bg_top");
		int fontColoId = resourceHelper.getColorId("top_font_color");
		TextView titleView = (TextView) findViewById(titleViewId);
		if (backImgId != -1) {
			titleView.setBackgroundResource(backImgId);
		}
		if (fontColoId != -1) {
			titleView.setTextColor(getResources().getColor(fontColoId));
		}
	}

	/**
	 * On failure only the spinner is hidden and the tip text becomes msg, so the panel stays up
	 * showing the error. On success the panel is hidden and the scroll view shown; contentScroll
	 * must have been found by loadContent first.
	 */
	synchronized void showLoadResult(boolean success, String msg) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (!success) {
			if (progressTip != null) {
				progressTip.setText(msg);
			}
		} else {// 显示成功
			if (loadingLayout != null) {
				loadingLayout.setVisibility(View.GONE);
			}
			contentScroll.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Looks each loading view up only once and keeps it in a field. Needs the content view, so it
	 * runs from loadContent after setContentView.
	 */
	synchronized void showLoading() {
		if (progressTip == null) {
			progressTip = (TextView) findViewById(progressBarTipId);
		}
		if (progressBar == null) {
			progressBar = (ProgressBar) findViewById(progressBarId);
		}
		if (loadingLayout == null) {
			loadingLayout = (LinearLayout) findViewById(progressBarLayoutId);
		}
		loadingLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		progressTip.setText(loadingText);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题,放在setContentView之前才有效
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		resourceHelper = ResourceProvider
				.getResourceIdLookup(context);
		htmlHelper = new HtmlHelper();
		// initIds must run before loadContent, which uses the ids. applyTitleTheme comes last
		// because it needs the layout that loadContent sets.
		initIds();
		loadContent();
		applyTitleTheme();
	}

	/*
	 * 释放WebView
	 */
	@Override
	protected void onDestroy() {
		// Null only if loadContent never found the view. The WebView is taken out of its parent
		// and emptied before destroy is called.
		if (guideWebView != null) {
			guideWebView.destroyDrawingCache();
			ViewParent parent = guideWebView.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(guideWebView);
			}
			guideWebView.removeAllViews();
			guideWebView.destroy();
		}
		super.onDestroy();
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
