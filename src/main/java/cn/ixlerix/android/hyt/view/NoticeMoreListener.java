/*
 * Load-more click for NoticeListView: it advances pageNo, starts a new load task with request code
 * 10002, and then logs a report event with a blank note. Unlike the media list, it does not call
 * showLoading first.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

import com.dalroro.report.ReportAgent;

/**
 * 公告查看更多按钮监听器
 */
class NoticeMoreListener implements View.OnClickListener {

	final NoticeListView listView;

	NoticeMoreListener(NoticeListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.pageNo++;
		listView.createLoadTask().execute(10002);
		ReportAgent.logEventWithNote(listView.context,
				"F_NOTICELISTVIEW_MORE", " ");
	}
}
