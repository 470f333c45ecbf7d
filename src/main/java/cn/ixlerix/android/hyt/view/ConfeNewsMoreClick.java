/*
 * Load-more listener for the news list. It raises the page counter, starts a load with code 2 and
 * logs an analytics event. ConfeNewsHandler lowers the counter again if that load fails.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

import com.dalroro.report.ReportAgent;

class ConfeNewsMoreClick implements View.OnClickListener {
    final ConfeNewsView confeNewsView;

    ConfeNewsMoreClick(ConfeNewsView confeNewsView) {
        this.confeNewsView = confeNewsView;
    }

    @Override
    public void onClick(View v) {
        this.confeNewsView.page += 1;
        this.confeNewsView.createLoadTask().execute(new Object[]{Integer.valueOf(2)});
        ReportAgent.logEventWithNote(this.confeNewsView.context, "F_ConfeNewsView_more", "加载更多");
    }
}
