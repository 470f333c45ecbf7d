/*
 * Shows an award page in a WebView, first rendering any HTML cached on disk for the given id and
 * then starting a background load task. onCreate reads the id from the second element of the
 * "object" extra array and builds the title bar with refresh and back buttons. It then finds the
 * progress views and calls initWebView, which needs resourceIds and awardId to be set first. The
 * progress panel stays up while loading and is closed through hideProgress. The handler, chrome
 * client, load task and click listeners are all given this activity and share its package-visible
 * fields.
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

import cn.ixlerix.android.hyt.bean.SerialDataBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.config.ConfigDefaults;
import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 闭幕颁奖
 */
public class ConfeAwards extends Activity {
	Context context;
	
	Activity activity;
	
	ResourceIdLookup resourceIds;

	WebView webView;
	
	TextView titleText;
	
	String title;
	
	String cachePath;
	
	private long awardId;

	String pageUrl;
	
	private LinearLayout progressLayout;

	private ProgressBar progressBar;
	
	private TextView progressTip;
	
	private String progressText;
	
	void loadContent(int openMode, String url, String encoding){
		if(url != null){
			if(openMode == 1){
				webView.loadDataWithBaseURL(Constants.baseDir, url, "text/html", encoding, null);
			}else{
				if(!url.startsWith("http://") && !url.startsWith("https://")){
					url = "http://" + url;
				}
				webView.loadUrl(url);
			}
		}
	}
	
	//是否直接显示过缓存
	private boolean cacheShown = false;

	Handler handler = new ConfeAwardsHandler(this);

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){
		showProgress();
		
		webView = (WebView)findViewById(resourceIds.getViewId("webView"));
		
		// The WebView starts hidden so that only the progress panel shows while content loads.
		webView.setVisibility(View.GONE); 
		webView.requestFocus(); 
		
		webView.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY); 
		
		WebSettings ws = webView.getSettings(); 
		ws.setJavaScriptEnabled(true);
		
		ws.setSupportZoom(false);
		// LOAD_CACHE_ELSE_NETWORK makes the WebView use its own cached resources whenever they
		// exist, even stale ones, and go to the network only otherwise.
		ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		ws.setDefaultTextEncodingName("UTF-8");
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);

		webView.setWebChromeClient(new ConfeAwardsChromeClient(this));
		
		showProgress();
		
		// The cache file is kept per award: id 42 gives objectDataDir + "/award_cache_42.ser".
		cachePath = Constants.objectDataDir + "/award_cache_"+awardId +".ser";//自定义的缓存

		SerialDataBean cacheBean = (SerialDataBean)ActivityUtils.readObject(cachePath,false);
		
		ConfigDefaults defaults = new ConfigDefaults();
		
		// The cache counts only when the file deserializes to a bean with at least one data
		// element. The first element is the HTML string, and the optional "encoding" entry in
		// params falls back to ConfigDefaults.defaultEncoding when it is missing or empty.
		if(cacheBean != null && cacheBean.data != null && cacheBean.data.size() >0){ 
			String url = (String)cacheBean.data.get(0);
			
			String encoding = null;
			HashMap<String,Serializable> params = cacheBean.params;
			if(params != null){
				encoding = (String)params.get("encoding");
			}
			if(encoding == null || encoding.equals("")){
				encoding = defaults.defaultEncoding;
			}
			// An empty cached string counts as no cache, so cacheShown stays false and nothing is
			// rendered.
			if(!TextUtils.isEmpty(url)){
				cacheShown = true;
				loadContent(1, url, encoding);//展示缓存信息
			}
		}
		
		// The load task starts whether or not cached content was shown, so fresh content is
		// fetched either way.
		createLoadTask().execute();
	}
	
	private void initProgressViews(){
		progressLayout = (LinearLayout)findViewById(resourceIds.getViewId("progressBarLayout"));
		progressBar = (ProgressBar)findViewById(resourceIds.getViewId("progressBar"));
		progressTip = (TextView)findViewById(resourceIds.getViewId("progressBarTip"));
	}
		
	private void initBackButton(){
		Button btn_close = (Button)findViewById(resourceIds.getViewId("backBtn"));
		// The visibility value comes from an integer resource, so the resource set decides whether
		// the back button appears. It must hold View.VISIBLE, INVISIBLE or GONE.
		btn_close.setVisibility(this.getResources().getInteger(resourceIds.getIntegerId("hidden_backBtn")));
		btn_close.setOnClickListener(new ConfeAwardsCloseClick(this));
	}
	
	private void showTitleBar(int show,String title){
		int top_bg_id = resourceIds.getDrawableId("bg_top");
		int top_text_color_id = resourceIds.getColorId("top_font_color");
		RelativeLayout titleLayout = (RelativeLayout)findViewById(resourceIds.getViewId("titleLayout"));
		titleLayout.setVisibility(show);
		titleText = (TextView)findViewById(resourceIds.getViewId("top_title_Text"));
		titleText.setText(title);
		// A lookup result of -1 means the resource is absent, and the layout keeps its default
		// background and text colour.
		if(top_bg_id != -1){
			titleLayout.setBackgroundResource(top_bg_id);
		}
		if(top_text_color_id != -1){
			titleText.setTextColor(this.getResources().getColor(top_text_color_id));
		}
		
		Button refresh = (Button) findViewById(resourceIds.getViewId("btn_refresh"));
		refresh.setVisibility(View.VISIBLE);
		refresh.setOnClickListener(new ConfeAwardsRefreshClick(this));
		
		initBackButton();
	}
	
	/**
	 * 显示进度信息
	 */
	synchronized void showProgress(){
		// The tip text is read from resources on every call, which restores the default after
		// hideProgress(false, ...) has replaced it with a message. The null checks allow calls
		// made before initProgressViews.
		progressText = this.getResources().getString(resourceIds.getStringId("progressBarTip"));
		if(progressTip != null){
			progressTip.setText(progressText);
		}
		if(progressBar != null){
			progressBar.setVisibility(View.VISIBLE);
		}
		if(progressLayout != null){
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏进度信息
	 * @param complete
	 * @param content
	 */
	synchronized void hideProgress(boolean complete,String content){
		// When complete is true the whole panel is hidden. When it is false the panel stays
		// visible with the spinner gone and content shown as its text, for example a failure
		// message.
		if(progressBar != null){
			progressBar.setVisibility(View.GONE);
		}
		if(!complete){
			progressTip.setText(content);
		}else{
			if(progressLayout != null){
				progressLayout.setVisibility(View.GONE);
			}
		}
	}
	
	AsyncTask<Integer, Object, Object> createLoadTask(){
		// A new task is built on every call because an AsyncTask instance can be executed only
		// once.
		return new ConfeAwardsLoadTask(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		activity = ActivityUtils.getActivity(this);
		resourceIds = ResourceProvider.getResourceIdLookup(context);

		// The layout must be set before any findViewById call in the init methods.
		setContentView(resourceIds.getLayoutId("webview"));
		
		Bundle bundle = this.getIntent().getExtras();
		
		// Without extras there is no award id, so the activity shows a toast and closes.
		if(bundle == null){
			ToastUtils.showBottomToast(context,this.getResources().getString(resourceIds.getStringId("parseError")));
			this.finish();
		}else{
			Object[] params = (Object[])bundle.getSerializable("object");
			// The id is taken from index 1 of the serialized Object array; index 0 is not read
			// here.
			this.awardId = (Long)params[1]; 
			this.title = bundle.getString("title");
			if (TextUtils.isEmpty(title)) {
				title = this.getResources().getString(resourceIds.getStringId("confeAwardsTitle"));
			}
			showTitleBar(View.VISIBLE, title);
			
			initProgressViews();

			initWebView();
			
			ReportAgent.logEventRecordWithNote(context,"v_ApplyCertificate", "");
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is detached from its parent before destroy(), so the view tree no longer
		// holds a destroyed view when super.onDestroy runs.
		if(webView != null){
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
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
