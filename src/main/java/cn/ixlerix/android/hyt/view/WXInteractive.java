/*
 * Shows a WeChat interaction page in a WebView hidden behind a progress panel, with a title bar
 * holding back and "join" buttons. onCreate reads cid from the second element of the "object"
 * extra, sets up the progress views, the title bar and the WebView, then starts WxLoadTask and
 * logs a view event. setLoadResult stops the spinner and either hides the panel or shows a message
 * in it. onDestroy detaches and destroys the WebView.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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

import cn.ixlerix.android.hyt.BaseActivity;
import cn.ixlerix.android.hyt.bean.WeiXinBean;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.report.ReportAgent;

/**
 * 
 * @describe 微信互动
 * @ClassName WXInteractive
 */
public class WXInteractive extends BaseActivity {

	TextView titleText;
	WebView webView;
	ResourceIdLookup resources;

	WeiXinBean weiXinBean;
	Context context;

	/**
	 * Taken from index 1 of the "object" extra array, which must be a Long when the array is
	 * present.
	 */
	long cid;

	private TextView progressTipText;
	private LinearLayout progressLayout;
	private ProgressBar progressBar;
	private String loadingTip;
	
	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		resources = ResourceProvider.getInstance(context);
		this.setContentView(resources.getLayoutId("wx_webview"));
		Bundle bundle = this.getIntent().getExtras();
		if(bundle !=null){
			Object[] params = (Object[])bundle.getSerializable("object");
			if(params !=null){
				cid = (Long)params[1];
			}
		}
		// Must run before initWebView, because initWebView calls showProgress, which skips any
		// progress view that is still null.
		initProgressViews();
		setupTitleBar(View.VISIBLE, getString(resources.getStringId("title_wxInteractive")));
		// 初始化界面
		initWebView();
		newLoadTask().execute();
		ReportAgent.logEventRecordWithNote(context, "v_wxhd","");
	}
	
	/**
	 * A drawable or colour lookup of -1 is skipped, leaving the layout's defaults. The join button
	 * always gets its text and WxFollowClickListener.
	 */
	private void setupTitleBar(int visiblity, String title) {
		// 设置顶部的data
		int id = resources.getDrawableId("bg_top");
		int titleColorId = resources.getColorId("top_font_color");
		RelativeLayout titleLayout = (RelativeLayout) findViewById(resources.getViewId("titleLayout"));
		titleLayout.setVisibility(visiblity);
		titleText = (TextView) findViewById(resources.getViewId("top_title_Text"));
		titleText.setText(title);
		if (id != -1) {
			titleLayout.setBackgroundResource(id);
		}
		if (titleColorId != -1) {
			titleText.setTextColor(this.getResources().getColor(titleColorId));
		}
		initBackButton();
		//参加微信互动按钮
		Button interactiveBtn = (Button)findViewById(resources.getViewId("interactiveBtn"));
		interactiveBtn.setText(getString(resources.getStringId("wx_interactive")));
		interactiveBtn.setOnClickListener(new WxFollowClickListener(this));
		
	}

	/**
	 * Shows the progress panel, then configures the WebView and leaves it hidden with a
	 * transparent background. Zoom is off, pages use UTF-8 by default, script may open windows,
	 * and page progress goes to WxWebChromeClient.
	 */
	private void initWebView() {
		this.showProgress();
		webView = (WebView) findViewById(resources.getViewId("webView"));
		webView.setVisibility(View.GONE);
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setBackgroundColor(0x00000000);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportZoom(false);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setWebChromeClient(new WxWebChromeClient(this));
	}
	
	private void initProgressViews(){
		this.progressLayout = (LinearLayout) findViewById(resources
				.getViewId("progressBarLayout"));
		this.progressBar = (ProgressBar) findViewById(resources
				.getViewId("progressBar"));
		this.progressTipText = (TextView) findViewById(resources
				.getViewId("progressBarTip"));
		this.loadingTip = getString(resources.getStringId("loding_data_tips"));
	}
	
	private void initBackButton(){
		Button backBtn = (Button) this.findViewById(resources.getViewId("backBtn"));
		// Visibility comes from an integer resource, so configuration decides whether back is
		// shown.
		backBtn.setVisibility(this.getResources().getInteger(resources.getIntegerId("hidden_backBtn")));
		backBtn.setOnClickListener(new WxBackClickListener(this));
	}
	
	/**
	 * Always hides the spinner. Success also hides the panel, and failure keeps the panel with the
	 * message in place of the loading tip.
	 */
	synchronized void setLoadResult(boolean success, String message) {

		if (this.progressBar != null) {
			this.progressBar.setVisibility(View.GONE);
		}
		if (!success) {
			this.progressTipText.setText(message);
		} else {
			if (this.progressLayout != null) {
				this.progressLayout.setVisibility(View.GONE);
			}
		}
	}

	protected AsyncTask<Object, Integer, Object> newLoadTask(){
		return new WxLoadTask(this);
	}

	/**
	 * Each view is null-checked, so a call before initProgressViews does nothing.
	 */
	synchronized void showProgress() {
		if (this.progressTipText != null) {
			this.progressTipText.setText(this.loadingTip);
		}
		if (this.progressBar != null) {
			this.progressBar.setVisibility(View.VISIBLE);
		}
		if (this.progressLayout != null) {
			this.progressLayout.setVisibility(View.VISIBLE);
		}
	}


	@Override
	protected void onDestroy() {
		// The WebView is removed from its parent and emptied before destroy(), so the view tree no
		// longer holds it.
		if (webView != null) {
			webView.destroyDrawingCache();
			ViewParent parent = webView.getParent();
			if (parent != null
					&& parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are reported with this activity's context for the view statistics.
		ReportAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ReportAgent.onResume(context);
	}
}
