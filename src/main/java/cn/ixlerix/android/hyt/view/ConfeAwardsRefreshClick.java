/*
 * Refresh button listener for the awards screen. It starts a new load task with an empty argument
 * array, which ConfeAwardsLoadTask never reads, and records an analytics event.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

import com.dalroro.report.ReportAgent;

class ConfeAwardsRefreshClick implements View.OnClickListener {
    final ConfeAwards confeAwards;

    ConfeAwardsRefreshClick(ConfeAwards confeAwards) {
        this.confeAwards = confeAwards;
    }

    @Override
    public void onClick(View v) {
        this.confeAwards.createLoadTask().execute(new Integer[0]);
        ReportAgent.logEventEndWithNote(this.confeAwards.context, "F_ConfeAwards_refresh", "刷新操作");
    }
}
