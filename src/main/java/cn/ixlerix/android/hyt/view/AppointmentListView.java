/*
 * Shows a pull-to-refresh list of appointments for the current session. onCreate resolves
 * resources by name, then builds the title bar, list, adapter, API client and DAO; onResume relies
 * on these when it reads the session id and conference id and starts an AppointmentListLoadTask.
 * The listeners, handler and poll runnable created here each receive this activity, whose fields
 * and helper methods are package-private.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.AppointmentBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.AppointmentDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.adapter.AppointmentAdapter;

import com.dalroro.android.common.ListLoader;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.StringUtils;
import com.dalroro.android.common.view.PullToRefreshListView;
import com.dalroro.report.ReportAgent;

import java.util.List;

public class AppointmentListView extends Activity {

    ListLoader loadingHelper;
    Context context;

    PullToRefreshListView listView;
    AppointmentListHandler refreshHelper;
    AppointmentAdapter adapter;

    ResourceIdLookup resourceLookup;

    long friendId;
    String memberId;
    long confId;
    boolean firstLoaded = false;
    /**
     * Set to true only by updateDestineFlags and reset to false in onStop and onDestroy, so it
     * carries across loads while the activity stays visible.
     */
    boolean hasDestineType = false;
    /**
     * Nothing in this class resets it, so once a load finds no type-2 item it stays true for the
     * life of the activity.
     */
    boolean noDestineType = false;
    ApiClient appointmentSender;
    AppointmentDao appointmentStore;

    /**
     * Reset to false in onPause and onDestroy.
     */
    boolean resumed = false;
    SharedPreferences prefs;

    Object lock = new Object();
    Runnable refreshRunnable = new AppointmentListPollRunnable(this);

    /**
     * 保存最后更新时间
     * @param newLastTime
     */
    synchronized void saveLastTime(String newLastTime) {
        // prefs is assigned in onCreate, so calling this earlier throws; commit writes
        // synchronously, and the method is synchronized so concurrent callers save one at a time.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("chat_lastTime_key", newLastTime);
        editor.commit();
    }

    /**
     * 记录列表中是否存在type为2的预约数据
     */
    void updateDestineFlags(List<AppointmentBean> beanList) {
        // Example: types [1, 2] set hasDestineType; types [1, 3] leave it as it was, and if it was
        // still false they set noDestineType. An empty list behaves like a list with no type-2
        // item.
        for (AppointmentBean bean : beanList) {
            if (bean.type == 2) {
                hasDestineType = true;
            }
        }
        if (!hasDestineType) {
            noDestineType = true;
        }
    }
    
    private void initTitleBar(){
        int top_bg = resourceLookup.getDrawableId("bg_top");
        int tc = resourceLookup.getColorId("top_font_color");
        int ttvid = resourceLookup.getViewId("top_title_Text");
        View tLayout = findViewById(resourceLookup.getViewId("titleLayout"));
        // A lookup result of -1 is treated as no such resource, and the layout's own background or
        // text colour is kept.
        if(top_bg != -1){
            tLayout.setBackgroundResource(top_bg);
        }
        TextView t = (TextView) findViewById(ttvid);
        if(tc != -1){
            t.setTextColor(getResources().getColor(tc));
        }
        t.setText(getResources().getString(resourceLookup.getStringId("title_meeting_Room")));
        Button backBtn = (Button) findViewById(resourceLookup.getViewId("backBtn"));
        // The visibility value comes from an integer resource, so that resource must hold one of
        // View's visibility constants.
        backBtn.setVisibility(getResources().getInteger(resourceLookup.getIntegerId("hidden_backBtn")));
        backBtn.setOnClickListener(new AppointmentListCloseListener(this));
    }

    private void initViews() {
        loadingHelper = new ListLoader(this, new AppointmentListRefreshListener(this));
        loadingHelper.init();

        listView = (PullToRefreshListView) findViewById(android.R.id.list);
        listView.setDivider(getResources().getDrawable(resourceLookup.getDrawableId("list_divider")));
        listView.setSelector(android.R.color.transparent);
        // context must already be set, which onCreate does before it calls initViews.
        adapter = new AppointmentAdapter(context);
        listView.setAdapter(adapter);
        listView.onLoadMore(false);
        listView.setOnRefreshListener(new AppointmentListPullRefreshListener(this));
        listView.setOnItemClickListener(new AppointmentListItemClickListener(this));

        // Created here because onResume calls setToken on this client on every resume that has a
        // session id.
        appointmentSender = new ApiClient(context);
        appointmentStore = new AppointmentDao(context);

        refreshHelper = new AppointmentListHandler(this);
    }

    protected AsyncTask<Object, Integer, Object> createLoadTask() {
        return new AppointmentListLoadTask(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resourceLookup = ResourceProvider.getInstance(this);
        // The layout must be set before initTitleBar and initViews look up views in it.
        setContentView(resourceLookup.getLayoutId("appointment_listview"));
        this.context = this;
        prefs = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
        initTitleBar();
        initViews();
        /*
         * 预约会议列表：v_destine
         */
        ReportAgent.onPageView(context, "v_destine", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hasDestineType = false;
        resumed = false;
        Logger.debug("AppointmentListView", "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        Logger.debug("AppointmentListView", "onPause");
        ReportAgent.onPause(AppointmentListView.this);
        ReportAgent.logEventWithNote(context, "f_destine_state", "f_destine_state");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("AppointmentListView", "onResume");
        SessionData sessionData = SessionData.getInstance(context);
        memberId = sessionData.getSessionId();
        confId = sessionData.getConfId();
        // With a session id the client gets it as its token, and the load argument alternates: the
        // first resume uses 111001, the second 111003, the third 111001 again. Without a session
        // id no token is set and 111003 is always used.
        if (!StringUtils.isEmpty(memberId)) {
            appointmentSender.setToken(memberId);
            if (!firstLoaded) {
                firstLoaded = true;
                createLoadTask().execute(111001);
            } else {
                firstLoaded = false;
                createLoadTask().execute(111003);
            }
        } else {
            createLoadTask().execute(111003);
        }
        /*
         * 日志埋点
         */
        ReportAgent.onResume(AppointmentListView.this);
        ReportAgent.logEventWithNote(context, "f_destine_state", "f_destine_state");
    }

    @Override
    protected void onStop() {
        super.onStop();
        hasDestineType = false;
        Logger.debug("AppointmentListView", "onStop");
    }
}
