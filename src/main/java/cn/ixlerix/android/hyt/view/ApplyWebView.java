/*
 * Shows the web registration page in a WebView. onCreate sets the layout, reads the title text and
 * sets up the title bar with reload and back buttons, then loadPage reads the "confid" and "flag"
 * extras. loadPage configures the WebView, builds the URL through ApiClient from the session's app
 * id, the conf id and the session id, loads it and attaches the chrome and view clients. Pressing
 * back while the page has history opens ApplyCertificate for the same conf id and finishes this
 * screen, but only when flag is 1 and loaded is true. onDestroy detaches and destroys the WebView.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.TextView;

import cn.ixlerix.android.hyt.BaseActivity;
import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

/**
 * 此Activity仅仅作为发布凭证的WebView浏览界面。
 */
public class ApplyWebView extends BaseActivity {

	WebView webView ;
	private ApiClient dataHelper;
	
	long confId;
	long sessionConfId;
	private int webViewId;
	private int titleId;
	ResourceIdLookup resourceHelper;
	private WebSettings webSettings;
	private LinearLayout progressLayout;
	private ProgressBar progressBar;
	private TextView progressTip;
	private String progressMessage="";

	Context context;
	Activity hostActivity;
	/**
	 * Defaults to 1 but is overwritten in loadPage, where getInt gives 0 if extras exist without a
	 * "flag" key.
	 */
	int flag = 1;
	/**
	 * 设置刷新按钮可见性
	 * @param visable
	 */
	void setRefreshVisible( int visable ){
		ProgressBar pb = (ProgressBar) findViewById( resourceHelper.getViewId("refreshBar") );
		pb.setVisibility(visable);
		int id = resourceHelper.getViewId("btn_refresh");
		if( visable == View.VISIBLE ){
			findViewById(id).setVisibility(View.GONE);
		}else{
			findViewById(id).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载网页
	 */
	private void loadPage() {

		// 获得参数
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Without extras no page is loaded and webView stays null. onKeyDown, onDestroy and the
		// refresh button all check for that.
		if ( extras == null) {
			ToastUtils.showBottomText(context, getResources().getString(resourceHelper.getStringId("parseError")) );
			return;
		}
		// getLong returns 0 when "confid" is missing; only a negative value such as -1 falls back
		// to the session's conf id further down.
		confId = extras.getLong("confid" );
		flag = extras.getInt("flag");
		webView = (WebView) findViewById(webViewId);
		// The WebView starts hidden while the progress panel is shown.
		webView.setVisibility(View.GONE);
		webView.requestFocus();
		webView.requestFocusFromTouch();
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setSaveFormData(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); 
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 初始化进度条布局
		initProgressViews();
		// titleText is set in onCreate before loadPage runs, so the tip reads as the title
		// followed by the progress text.
		this.progressMessage = titleText + this.getResources().getString(resourceHelper.getStringId("progressBarTip") );
		// 显示进度条，在首次访问时显示。
		this.showLoading();
		// The ApiClient is created only once, even if loadPage runs again.
		if (dataHelper == null) {
			dataHelper = new ApiClient();
		}
		// 报名VB链接地址
		SessionData sessionData =  SessionData.getInstance(context);
		if (confId < 0)confId = sessionData.getConfId();
		url = dataHelper.getApplyVbUrl(sessionData.getAppId(), confId, sessionData.getSessionId());
		// url and currentUrl both start as the first page's address.
		currentUrl = url;
		Logger.debug("ApplyWebView", "url=" + url);
		webView.loadUrl(url);
		
		// 设置WebChromeClient
		webView.setWebChromeClient(new ApplyWebChromeClient( this ) );

		webView.setWebViewClient( new ApplyWebViewClient( this ) );
	}

	private void initProgressViews() {
		progressLayout = (LinearLayout) findViewById(resourceHelper.getViewId("progressBarLayout"));
		progressBar = (ProgressBar) findViewById(resourceHelper.getViewId("progressBar"));
		progressTip = (TextView) findViewById(resourceHelper.getViewId("progressBarTip"));
	}

	private void initBackButton(){
		Button backBtn = (Button) findViewById(resourceHelper.getViewId("backBtn"));
		backBtn.setVisibility(getResources().getInteger(resourceHelper.getIntegerId("hidden_backBtn")));
		backBtn.setOnClickListener(new ApplyWebViewCloseListener(this) );
	}

	synchronized void hideProgress(boolean success, String errorMsg) {
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
		if (!success) {
			progressTip.setText(errorMsg);
		} else {
			if (progressLayout != null)
				progressLayout.setVisibility(View.GONE);
		}
	}

	void initViewIds() {
		// setContentView is called here, so this must run before any findViewById in initTitleBar
		// or loadPage.
		int layoutId = resourceHelper.getLayoutId("webview");
		setContentView(layoutId);

		webViewId = resourceHelper.getViewId("webView");
		titleId = resourceHelper.getViewId("top_title_Text");
	}

	void initTitleBar() {
		int bgId = resourceHelper.getDrawableId("bg_top");
		int colorId = resourceHelper.getColorId("top_font_color");

		TextView titleView = (TextView) findViewById( titleId );
		if (bgId != -1) {
			titleView.setBackgroundResource(bgId);
		}
		if (colorId != -1) {
			titleView.setTextColor(getResources().getColor(colorId));
		}
		// Uses titleText, so onCreate must set it before calling this.
		titleView.setText( titleText );
		
		Button refreshBtn = (Button) findViewById(resourceHelper.getViewId("btn_refresh"));
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener( new ApplyWebViewReloadListener( this)  );
		
		initBackButton();
	}

	synchronized void showLoading() {
		if (progressTip != null)
			progressTip.setText( this.progressMessage );
		if (progressBar != null)
			progressBar.setVisibility(View.VISIBLE);
		if (progressLayout != null)
			progressLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * A single space until onCreate replaces it with the resource title.
	 */
	String titleText = " ";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题

		context = this;
		resourceHelper = ResourceProvider.getResourceIdLookup(context);
		hostActivity = ActivityUtils.getHostActivity( this );
		initViewIds();
		// Read before initTitleBar and loadPage, which both use titleText.
		titleText = context.getResources().getString(resourceHelper.getStringId("title_apply"));
		initTitleBar();
		
		loadPage();
		// sessionConfId is taken from the session, not from the "confid" extra.
		sessionConfId = SessionData.getInstance(context).getConfId();
		ReportAgent.logEventRecordWithNote(context, "v_wybm", "");
	}

	protected void onDestroy() {
		if (webView != null) {
			webView.destroyDrawingCache();
			// The WebView is removed from its parent before destroy, so the layout no longer holds
			// it when it is torn down.
			ViewParent parent = webView.getParent();
			if (parent != null && parent instanceof ViewGroup)
				((ViewGroup) parent).removeView(webView);

			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Only when this is true does back with history lead to ApplyCertificate.
	 */
	boolean loaded = false;
	String url = "";
	String currentUrl = "";
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The WebView's own history is never stepped back here. In every case, including after
		// finish(), the key still goes on to super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()){
			if ( flag == 1 && loaded ){
				Intent applyInfor = new Intent();
				applyInfor.putExtra("confid", confId);
				applyInfor.setClass( this , ApplyCertificate.class); 
				startActivity( applyInfor );
				finish();

			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
