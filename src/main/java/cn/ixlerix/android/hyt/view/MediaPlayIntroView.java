/*
 * Shows an introduction page in a WebView, using the title and URL passed in the intent extras.
 * onCreate creates resHelper before initLayout, which sets the layout and webViewId. initTopBar
 * then styles the title, and initIntentData wires the back and refresh buttons, shows the loading
 * area and starts loading the URL into a hidden WebView. The refresh button and its progress bar
 * are handed to both PlayButtonClickListener and PlayWebChromeClient. showLoadResult is the hook
 * that ends the loading area, and the back key first walks back through the WebView's history.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

public class MediaPlayIntroView extends Activity
{
    private Context context;
    Activity activity;
    private ResourceIdLookup resHelper;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressTip;
    private String loadingText = "";
    WebView webView;
    WebSettings webSettings;
    int pageIndex = 1;
    private int webViewId;
    String title;
    String url;
    long confId;

    /**
     * Everything in the else branch depends on the extras being present.
     */
    private void initIntentData()
    {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null)
        {
            String strTips = getResources().getString(resHelper.getStringId("error_param"));
            ToastUtils.showBottomText(context, strTips);
            // finish only schedules the close. The rest of onCreate still runs after this returns.
            finish();
        }
        else
        {
            TextView topTitle = (TextView) findViewById(resHelper.getViewId("top_title_Text"));
            title = bundle.getString("title");
            topTitle.setText(title);

            this.initBackButton();

            // The refresh bar and button are final so the same instances can be passed to both the
            // click listener and the chrome client.
            final ProgressBar progressBar = (ProgressBar) findViewById(resHelper.getViewId("refreshBar"));

            final Button refreshBtn = (Button) findViewById(resHelper.getViewId("btn_refresh"));

            refreshBtn.setOnClickListener(new PlayButtonClickListener(this, refreshBtn, progressBar));

            loadingText = getResources().getString(resHelper.getStringId("loding_data_tips"));

            this.initProgressViews();
            // The loading area is shown before the URL load begins.
            this.showLoading();

            url = bundle.getString("url");
            webView = (WebView) findViewById(webViewId);
            // The WebView stays hidden here, and nothing in this class shows it again.
            webView.setVisibility(View.GONE);
            webView.requestFocus();
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);// 可用JS
            webSettings.setSupportZoom(true);
            // Cached copies are used even when expired, and the network is used only when nothing
            // is cached.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setUseWideViewPort(true);
            // Images are not fetched automatically, although network images are not blocked.
            webSettings.setLoadsImagesAutomatically(false);
            webSettings.setBlockNetworkImage(false);

            webView.loadUrl(url);

            webView.setWebChromeClient(new PlayWebChromeClient(this, refreshBtn, progressBar));

        }
    }

    private void initProgressViews()
    {
        progressLayout = (LinearLayout) findViewById(resHelper.getViewId("progressBarLayout"));

        progressBar = (ProgressBar) findViewById(resHelper.getViewId("progressBar"));

        progressTip = (TextView) findViewById(resHelper.getViewId("progressBarTip"));

    }

    private void initBackButton()
    {
        Button button = (Button) findViewById(resHelper.getViewId("backBtn"));
        button.setVisibility(getResources().getInteger(resHelper.getIntegerId("hidden_backBtn")));
        button.setOnClickListener(new CloseClickListener(this));
    }

    void initLayout()
    {
        setContentView(resHelper.getLayoutId("mediaplay_introduction_view"));
        webViewId = resHelper.getViewId("webView");
    }

    /**
     * On failure, the spinner is hidden and str replaces the tip. On success, the whole progress
     * area is hidden.
     */
    synchronized void showLoadResult(boolean bool, String str)
    {
        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
        if (!bool)
        {
            progressTip.setText(str);
        }
        else
        {
            if (progressLayout != null)
            {
                progressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The background is applied to the title TextView itself. A lookup result of -1 leaves the
     * layout's own value in place.
     */
    void initTopBar()
    {
        int bg_id = resHelper.getDrawableId("bg_top");
        int font_color_id = resHelper.getColorId("top_font_color");
        TextView textView = (TextView) findViewById(resHelper.getViewId("top_title_Text"));
        if (bg_id != -1)
        {
            textView.setBackgroundResource(bg_id);
        }

        if (font_color_id != -1)
        {
            textView.setTextColor(getResources().getColor(font_color_id));
        }
    }

    /**
     * Each view is null-checked, so calling this before initProgressViews does nothing.
     */
    synchronized void showLoading()
    {
        if (progressTip != null)
        {
            progressTip.setText(loadingText);
        }
        if (progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (progressLayout != null)
        {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which initLayout calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = this;
        resHelper = ResourceProvider.getInstance(this.context);
        this.activity = ActivityUtils.getRootActivity(this);
        this.initLayout();
        this.initTopBar();
        this.initIntentData();
        // Read from the session singleton after the views are set up.
        confId = SessionData.getInstance(context).getConfId();

        ReportAgent.logEventRecordWithNote(context, "v_MEDIAPLAYINTROVIEW","");
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
    {
        // With history in the WebView, the back key steps back one page. Otherwise it falls
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
        {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ReportAgent.onPause(context);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ReportAgent.onResume(context);
    }

}
