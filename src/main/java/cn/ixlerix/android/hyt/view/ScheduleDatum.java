package cn.ixlerix.android.hyt.view;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.bean.ConferenceFileBean;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

/**
 * Lists the files of a conference schedule. Tapping a file asks for confirmation before
 * downloading it.
 */
public class ScheduleDatum extends ListActivity {

    Context context;

    cn.ixlerix.android.hyt.resource.ResourceIdLookup resHelper;

    ApiClient scheduleDataStore;

    /**
     * 从源Activity那里获取confId
     */
    long confId;

    long scheId;

    /**
     * The "from" extra. 1 selects the conference-datum title and report tag. Any other value,
     * including a missing key that reads as 0, selects the agenda title.
     */
    int fromSource;

    /**
     * 当前布局中的进度条布局
     */
    private LinearLayout progressLayout;

    /**
     * 当前布局中的进度条
     */
    private ProgressBar progressBar;// 进度条

    /**
     * 当前布局中的进度条的提示
     */
    private TextView progressTipView;// 提示文字

    private int progressLayoutId;

    private int progressBarId;

    private int progressTipId;

    int whiteBgResId, grayBgResId;

    Handler handler = new ScheduleDatumHandler(this);

    /**
     * 设置标题栏返回按钮
     */
    private void setupBackButton() {
        Button backBtn = (Button) findViewById(resHelper.getViewId("backBtn"));
        backBtn.setVisibility(this.getResources().getInteger(
                resHelper.getIntegerId("hidden_backBtn")));
        backBtn.setOnClickListener(new ScheduleDatumFinishListener(this));
    }

    /**
     * 初始化资源id
     */
    void initViews() {
        progressLayoutId = resHelper.getViewId("progressBarLayout");
        progressBarId = resHelper.getViewId("progressBar");
        progressTipId = resHelper.getViewId("progressBarTip");

        progressLayout = (LinearLayout) findViewById(progressLayoutId);
        // Hidden here but shown again by showProgress below, before the load task starts.
        progressLayout.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(progressBarId);
        progressTipView = (TextView) findViewById(progressTipId);
        whiteBgResId = resHelper
                .getDrawableId("list_wenjuan_white_selector_bg");
        grayBgResId = resHelper.getDrawableId("list_wenjuan_gray_selector_bg");

        // 加载数据
        showProgress();

        // The task starts only after all progress views are bound, so hideProgress can update
        // them.
        AsyncTask<Object, Integer, Object> loadTask = createLoadTask();
        loadTask.execute(266);
    }

    /**
     * 设置标题栏
     *
     * @param optionIndex 选项
     * @param title       标题
     */
    void setupTitleBar(int optionIndex, String title) {
        // set resource
        int tbackground = resHelper.getDrawableId("bg_top");
        int tfoucsColorId = resHelper.getColorId("top_font_color");
        RelativeLayout titleLayout = (RelativeLayout) findViewById(resHelper
                .getViewId("titleLayout"));
        titleLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);

        // set text
        TextView titleView = (TextView) findViewById(resHelper
                .getViewId("top_title_Text"));
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);

        if (tbackground != -1) {
            titleLayout.setBackgroundResource(tbackground);
        }
        if (tfoucsColorId != -1) {
            titleView.setTextColor(this.getResources()
                    .getColor(tfoucsColorId));
        }

        // back Btn
        setupBackButton();

        // 刷新Bar
        int refreshbarId = resHelper.getViewId("refreshBar");
        // 刷新按钮
        int refreshbuttonId = resHelper.getViewId("btn_refresh");

        ProgressBar refreshBar = (ProgressBar) findViewById(refreshbarId);
        Button refreshButton = (Button) findViewById(refreshbuttonId);
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setOnClickListener(new DownloadClickListener(this));
    }

    /**
     * 隐藏进度条
     *
     * @param hide  是否隐藏整个进度条布局
     * @param error 不隐藏时显示的提示文字
     */
    synchronized void hideProgress(boolean hide, String error) {
        // 进度条
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // When not hiding, the layout stays visible with the spinner removed and the error as the
        // tip.
        if (!hide) {
            progressTipView.setText(error);
        } else {
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示进度条
     */
    synchronized void showProgress() {

        // The tip is reset every time, so an earlier error message is replaced when loading
        // restarts.
        if (progressTipView != null) {
            String progressTip = this.getResources().getString(
                    resHelper.getStringId("progressTip"));
            progressTipView.setText(progressTip);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    AsyncTask<Object, Integer, Object> createLoadTask() {
        return new ScheduleDatumLoadTask(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        resHelper = ResourceProvider.getLookup(context);

        // 布局
        setContentView(resHelper.getLayoutId("listview_no_title"));

        scheduleDataStore = new ApiClient();

        // 获取传递过来的参数
        Bundle b = this.getIntent().getExtras();
        if (b == null) {
            // error msg
            ToastUtils.showBottomToast(context,
                    this.getResources().getString(
                            resHelper.getStringId("error_param")));
            finish();
            return;
        }
        // Missing keys read as 0 for confId and scheId, and the screen still loads with those
        // values.
        confId = b.getLong("confId");
        scheId = b.getLong("scheId");
        fromSource = b.getInt("from");

        Logger.debug("ScheduleDatum", " confId=" + confId + "　scheId=" + scheId);

        String title;
        String reportTag;
        if (fromSource == 1) {
            title = getResources().getString(
                    resHelper.getStringId("title_confDatum"));
            reportTag = "F_SCHEDULEINFO_ZILIAO";
        } else {
            title = getResources().getString(
                    resHelper.getStringId("title_agenda_L3"));
            reportTag = "v_hyzl";
        }

        // 设置标题栏
        setupTitleBar(0, title);
        // 初始化界面资源
        this.initViews();

        // Runs after the title bar and list setup, so the record uses the same title string that
        // is shown.
        ReportAgent.logEventRecordWithNote(context, reportTag, title);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Object obj = l.getAdapter().getItem(position);
        // Rows whose item is not a ConferenceFileBean are ignored; instanceof also excludes null.
        if (obj != null && obj instanceof ConferenceFileBean) {
            final ConferenceFileBean data = (ConferenceFileBean) obj;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(
                    resHelper.getStringId("downloadHint")));
            // The message is the confirm prompt, then the file name, then "?".
            builder.setMessage(getResources().getString(
                    resHelper.getStringId("downloadSure"))
                    + data.name + "?");
            // Confirming passes the selected bean to DownloadConfirmListener; cancelling passes
            // nothing.
            builder.setPositiveButton(
                    getResources().getString(
                            resHelper.getStringId("alert_dialog_ok")),
                    new DownloadConfirmListener(this, data));
            builder.setNegativeButton(
                    getResources().getString(
                            resHelper.getStringId("alert_dialog_cancel")),
                    new DownloadCancelListener(this));
            builder.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReportAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportAgent.onResume(context);
    }
}
