package cn.ixlerix.android.hyt.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

/**
 * 调查问卷
 *
 */
public class QuestionnaireWebView extends Activity {
    Context context;

    Activity activity;

    ResourceIdLookup resHelper;

    WebView webView;

    /**
     * backUrl is loaded when leaving a save or note page.
     */
    String pageUrl, backUrl;

    TextView titleView;

    /**
     * Path fragments matched against the current URL by goBackOrFinish. The index page finishes
     * the screen, save and note pages load backUrl, and any other page uses WebView history.
     */
    String indexPath = "hyt/qnaireHtml/index.do";
    String savePath = "hyt/qnaireHtml/save.do";
    String notePath = "hyt/qnaireHtml/note.do";

    String pageKey, appId, userKey;

    long cid;

    private long sessionConfId;

    // webview加载失败对应的视图
    String title, loadFailedHtml;

    private LinearLayout progressLayout;

    private ProgressBar progressBar;// 进度条

    private TextView progressTipView;// 提示文字

    boolean alertShown = false;
    boolean finishedFlag = false;

    // 加载方式 1-加载url 其他-加载html内容
    int loadMode = 1;

    Handler handler = new QuestionnaireResultHandler(this);

    private void setupTitleBar(String title) {
        // set resource
        int tbackground = resHelper.getDrawableId("bg_top");
        int tfoucsColorId = resHelper.getColorId("top_font_color");
        RelativeLayout titleLayout = (RelativeLayout) findViewById(resHelper.getViewId("titleLayout"));

        // set text
        titleView = (TextView) findViewById(resHelper.getViewId("top_title_Text"));
        titleView.setText(title);

        if (tbackground != -1) {
            titleLayout.setBackgroundResource(tbackground);
        }
        if (tfoucsColorId != -1) {
            titleView.setTextColor(this.getResources()
                    .getColor(tfoucsColorId));
        }

        // back Btn
        setupBackButton();

        // refresh
        Button refreshBtn = (Button) this.findViewById(resHelper.getViewId("btn_refresh"));
        refreshBtn.setOnClickListener(new RefreshClickListener(this));
    }

    /**
     * 设置webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // Needs setupProgressBar to have run first. Until then the progress views are null and
        // showProgress has no effect. The WebView stays hidden while the page loads.
        showProgress();

        webView = (WebView) findViewById(resHelper.getViewId("webView"));
        webView.setVisibility(View.GONE);
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);

        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 设置编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");

        // 加载速度
        webSettings.setRenderPriority(RenderPriority.HIGH);

        webView.setWebChromeClient(new QuestionnaireChromeClient(this));
        webView.setWebViewClient(new QuestionnaireWebViewClient(this));

        // The page is fetched by the AsyncTask; the WebView and its clients must be set up before
        // it starts.
        AsyncTask<Integer, Object, Object> loadTask = createLoadTask();
        loadTask.execute();
    }

    private void setupProgressBar() {
        progressLayout = (LinearLayout) findViewById(resHelper
                .getViewId("progressBarLayout"));
        progressBar = (ProgressBar) findViewById(resHelper
                .getViewId("progressBar"));
        progressTipView = (TextView) findViewById(resHelper
                .getViewId("progressBarTip"));

        progressTipView.setVisibility(View.VISIBLE);
        String tip = getString(resHelper.getStringId("progressTip"));
        progressTipView.setText(tip);
    }

    /**
     * 标题栏返回按钮
     */
    private void setupBackButton() {
        Button backBtn = (Button) findViewById(resHelper.getViewId("backBtn"));
        backBtn.setVisibility(this.getResources().getInteger(
                resHelper.getIntegerId("hidden_backBtn")));
        backBtn.setOnClickListener(new QuestionnaireBackClickListener(this));
    }

    /**
     * showProgress and hideProgress both lock on the activity, so the two never interleave.
     */
    synchronized void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null argument is ignored. When loadMode is not 1, the argument is treated as HTML content,
     * and relative links resolve against Constants.baseDir.
     */
    void loadPage(String url) {
        if (url != null) {
            if (loadMode == 1) {
                webView.loadUrl(url);
            } else {
                webView.loadDataWithBaseURL(Constants.baseDir, url, "text/html",
                        "UTF-8", null);
            }
        }
    }

    /**
     * show == true hides the whole progress layout. show == false keeps the layout, drops only the
     * spinner and puts the error in the tip.
     */
    synchronized void hideProgress(boolean show, String error) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // 提示文字
        if (!show) {
            progressTipView.setText(error);
        } else {
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
        }
    }

    AsyncTask<Integer, Object, Object> createLoadTask() {
        return new QuestionnaireLoadTask(this);
    }

    /**
     * The dialog is built on the root activity, not necessarily on this one. Returns alertShown as
     * it currently is; this method does not change it.
     */
    boolean showAlert(String msg) {
        String title = this
                .getString(resHelper.getStringId("dialog_title_tip"));
        String btnOk = this.getString(resHelper
                .getStringId("dialog_btn_ok"));
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton(btnOk, new DismissDialogListener(this))
                .show();

        return alertShown;
    }

    /**
     * 后退/finish按钮
     */
    public void goBackOrFinish() {

        String curUrl = webView.getUrl();
        Logger.verbose("QuestionnaireWebView", "onBack curUrl=" + curUrl);

        // Checked in this order, so a URL containing the index path finishes the screen even if it
        // also contains a save or note path.
        if (curUrl.contains(indexPath)) {
            finish();
        } else if (curUrl.contains(savePath) || curUrl.contains(notePath)) {
            loadPage(backUrl);
        } else {
            webView.goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // With ActivityUtils.getRootActivity, dialogs and reporting go to the root activity when
        // this screen is hosted inside another one.
        activity = ActivityUtils.getRootActivity(this);
        resHelper = ResourceProvider.getLookup(context);

        // 设置布局
        setContentView(resHelper.getLayoutId("webview"));

        // 获取传递过来的参数
        Bundle b = this.getIntent().getExtras();
        if (b == null) {
            // error msg
            ToastUtils.showBottomToast(context,
                    getString(resHelper.getStringId("params_error")));
            finish();
            return;
        }

        Object[] temp = (Object[]) b.getSerializable("object");

        // cid stays 0 when the array is missing or has fewer than two entries. The screen still
        // opens in that case.
        if (temp != null && temp.length > 1) {
            cid = (Long) temp[1];
        }

        SessionData session = SessionData.getInstance(context);
        appId = session.getAppId();
        userKey = session.getSessionId();
        sessionConfId = session.getConfId();

        title = getString(resHelper.getStringId("title_wenjuan"));
        loadFailedHtml = "<html><body  style=\"line-height:427px;text-align:center;\">"
                + getString(resHelper.getStringId("loadFailedTip"))
                + "</body></html>";

        // 设置标题
        setupTitleBar(title);

        // 设置进度条
        setupProgressBar();

        // 设置webview
        setupWebView();

        ReportAgent.logEventRecordWithNote(context, "v_wjdc", "调查问卷");
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent and cleared before destroy(). super.onDestroy
        // runs last, once the WebView is released.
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
        // 点击返回按钮,返回上一个页面
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // Reached only when the WebView has history. This can still finish the screen or load
            // backUrl instead of going back one page. Without history, default back handling
            // closes the activity.
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reporting uses the root activity, matching the context that dialogs use.
        ReportAgent.onPause(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportAgent.onResume(activity);
    }
}
