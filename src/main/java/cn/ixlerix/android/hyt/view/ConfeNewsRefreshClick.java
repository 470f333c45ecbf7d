/*
 * Refresh listener for the news list. It resets to page 1, shows the refresh indicator, starts a
 * load with code 3 and logs an analytics event.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

import com.dalroro.report.ReportAgent;

class ConfeNewsRefreshClick implements View.OnClickListener {
    final ConfeNewsView confeNewsView;

    ConfeNewsRefreshClick(ConfeNewsView confeNewsView) {
        this.confeNewsView = confeNewsView;
    }

    @Override
    public void onClick(View v) {
        // Reset before execute because ConfeNewsLoadTask reads page when it runs. ConfeNewsHandler
        // hides the indicator when a non-null result arrives.
        this.confeNewsView.page = 1;
        this.confeNewsView.setRefreshVisible(0);
        this.confeNewsView.createLoadTask().execute(new Object[]{Integer.valueOf(3)});
        ReportAgent.logEventWithNote(this.confeNewsView.context, "F_ConfeNewsView_refresh", "刷新操作");
    }
}
