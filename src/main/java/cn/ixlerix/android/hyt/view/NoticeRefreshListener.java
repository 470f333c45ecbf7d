/*
 * Refresh click for NoticeListView. It passes the clicked view and the progress bar fixed at
 * construction to listView.refresh, then logs a refresh report event with a blank note. The
 * progress bar passed in is whatever was given when the listener was created.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;
import android.widget.ProgressBar;

import com.dalroro.report.ReportAgent;

/**
 * 公告刷新按钮点击监听器
 */
class NoticeRefreshListener implements View.OnClickListener {

	final NoticeListView listView;
	final ProgressBar progressBar;

	NoticeRefreshListener(NoticeListView listView, ProgressBar progressBar) {
		this.listView = listView;
		this.progressBar = progressBar;
	}

	@Override
	public void onClick(View v) {
		listView.refresh(v, progressBar);
		ReportAgent.logEventWithNote(listView.context,
				"F_NOTICELISTVIEW_REFRESH", " ");
	}
}
