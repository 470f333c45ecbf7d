/*
 * Handles a load-more tap on the app share list. It advances the activity's page counter, starts a
 * new load task with request code 10002 and records an analytics event.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

import com.dalroro.report.ReportAgent;

class AppShareMoreClick implements View.OnClickListener {
    final AppShareAct appShareAct;

    AppShareMoreClick(AppShareAct appShareAct) {
        this.appShareAct = appShareAct;
    }

    @Override
    public void onClick(View v) {
        // The counter is raised before the task is created and started, so it already holds the
        // next page when the load begins.
        this.appShareAct.page += 1;
        this.appShareAct.createLoadTask().execute(new Integer[]{Integer.valueOf(10002)});
        ReportAgent.logEventWithNote(this.appShareAct.context, "F_AppShareAct_more", "加载更多");
    }
}
