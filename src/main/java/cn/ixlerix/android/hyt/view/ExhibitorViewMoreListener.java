/*
 * Click listener for the load-more control. It starts a new load task with message type 10004,
 * which fetches the next page, and logs a report event tagged for this screen.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.view.View;

import com.dalroro.report.ReportAgent;

class ExhibitorViewMoreListener implements View.OnClickListener {
	final ExhibitorView activity;

	ExhibitorViewMoreListener(ExhibitorView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AsyncTask<Object, Integer, Object> loadTask = activity
				.createLoadTask();
		loadTask.execute(10004);
		ReportAgent.logEventWithNote(activity.context,
				"F_ExhibitorView_more", "加载更多");
	}
}
