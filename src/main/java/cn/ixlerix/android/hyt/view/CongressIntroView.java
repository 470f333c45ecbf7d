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
import com.dalroro.report.ReportAgent;

import java.io.File;

public class CongressIntroView extends Activity {
    Context context;
    Activity activity;
    long conferenceId;
    private int webViewId;
    WebView webView;
    private WebSettings webSettings;
    private ApiClient introUrlProvider;
    private ResourceIdLookup resources;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressTip;
    private String loadingText = "";
    String url = "";

    /**
     * The refresh spinner and refresh button are mutually exclusive: VISIBLE shows the spinner and
     * hides the button, and any other state shows the button.
     */
    final void setRefreshVisible(int state) {
        ((ProgressBar) findViewById(resources.getViewId("refreshBar"))).setVisibility(state);
        int btnRefresh = resources.getViewId("btn_refresh");
        if (state == View.VISIBLE)
            findViewById(btnRefresh).setVisibility(View.GONE);
        else
            findViewById(btnRefresh).setVisibility(View.VISIBLE);
    }

    /**
     * 设置webView配置属性
     */
    private void setupWebView() {
        // The WebView starts hidden, with JavaScript enabled, zoom disabled and the cache bypassed
        // on every load.
        webView = (WebView) findViewById(webViewId);
        webView.setVisibility(View.GONE);
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The progress views are looked up before showLoading below, which skips any view that is
        // still null.
        findProgressViews();

        if (introUrlProvider == null)
            introUrlProvider = new ApiClient();

        getResources().getString(resources.getStringId("title_confIntro"));

        loadingText = getResources().getString(resources.getStringId("progressBarTip"));
        showLoading();
        url = introUrlProvider.getHyjjUrl(context);
        // Set before the checks below, so a refresh after a failed first load is followed too.
        webView.setWebChromeClient(new CongressIntroChromeClient(this));
        // Page scripts can call the methods of CongressIntroHolder through the object named
        // telInterface.
        webView.addJavascriptInterface(new CongressIntroHolder(this), "telInterface");

        /*----是否是加载的本地的sdcard文件----*/
        if (url.startsWith("file://")) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                showLoadState(false, getResources().getString(resources.getStringId("loadDataFail")));
                return;
            }
            String localUrl = url.substring("file://".length());
            File f = new File(localUrl);
            if (!f.exists()) {
                showLoadState(false, getResources().getString(resources.getStringId("noDataTwo")));
                return;
            }
        }

        webView.loadUrl(url);
    }

    /**
     * 获取所有的进度条组件
     */
    private void findProgressViews() {
        progressLayout = (LinearLayout) findViewById(resources.getViewId("progressBarLayout"));

        progressBar = (ProgressBar) findViewById(resources.getViewId("progressBar"));
        progressTip = (TextView) findViewById(resources.getViewId("progressBarTip"));
    }

    /**
     * 返回
     */
    private void setupBackButton() {
        Button back = (Button) findViewById(resources.getViewId("backBtn"));
        back.setVisibility(getResources().getInteger(resources.getIntegerId("hidden_backBtn")));
        back.setOnClickListener(new CongressIntroCloseClick(this));
    }

    /**
     * Must run before setupTitle and setupWebView, which look up views in this layout.
     */
    void initLayout() {
        setContentView(resources.getLayoutId("congress_introduction_view"));
        webViewId = resources.getViewId("webView");
    }

    /**
     * 显示加载状态
     */
    synchronized void showLoadState(boolean flag, String msg) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (!flag) {
            progressTip.setText(msg);
        } else {
            if (progressLayout != null)
                progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Bundle.getInt returns 0 for a missing merge_mode, and 0 or less is treated as 1, so a plain
     * launch shows the title bar. Any value above 1 keeps it hidden along with the back and
     * refresh buttons.
     */
    void setupTitle() {
        int bgTop = resources.getDrawableId("bg_top");
        int fontColor = resources.getColorId("top_font_color");
        RelativeLayout titleLayout = (RelativeLayout) findViewById(resources.getViewId("titleLayout"));
        titleLayout.setVisibility(View.GONE);

        Bundle params = getIntent().getExtras();
        int mergeMode = 1;
        if (params != null) {
            mergeMode = params.getInt("merge_mode");
        }
        if (mergeMode <= 0)
            mergeMode = 1;
        // merge_mode == 1 独立的activity，显示标题
        if (mergeMode == 1) {
            titleLayout.setVisibility(View.VISIBLE);

            TextView tv = (TextView) findViewById(resources.getViewId("top_title_Text"));
            tv.setText(getResources().getString(resources.getStringId("title_confIntro")));
            if (bgTop != -1)
                titleLayout.setBackgroundResource(bgTop);
            if (fontColor != -1)
                tv.setTextColor(this.getResources().getColor(fontColor));
            setupBackButton();

            Button refresh = (Button) findViewById(resources.getViewId("btn_refresh"));
            refresh.setVisibility(View.VISIBLE);
            refresh.setOnClickListener(new CongressIntroRefreshClick(this));

        }
    }

    /**
     * 显示加载进度条
     */
    synchronized void showLoading() {
        if (progressTip != null)
            progressTip.setText(loadingText);
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        if (progressLayout != null)
            progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        resources = ResourceProvider.getInstance(context);
        activity = ActivityUtils.getRootActivity(this);
        initLayout();
        setupTitle();
        setupWebView();
        // The conference id is taken from the session data, not from the "cid" extra, and is read
        // only after the page load has started.
        conferenceId = SessionData.getInstance(context).getConfId();

        ReportAgent.logEventRecordWithNote(context, "v_hyjs", "");
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent and emptied before destroy(), so the view tree no
        // longer holds it when it is torn down.
        if (webView != null) {
            webView.destroyDrawingCache();
            ViewParent parent = webView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup parentGroup = (ViewGroup) parent;
                parentGroup.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // While the page has history, back navigates within it; otherwise the default handling
        // runs, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();

            ret = true;
        }
        else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause and resume are both reported so the analytics agent can pair them.
        ReportAgent.onPause(context);
    }

    @Override
    public void onResume() {
        super.onResume();

        ReportAgent.onResume(context);
    }
}
