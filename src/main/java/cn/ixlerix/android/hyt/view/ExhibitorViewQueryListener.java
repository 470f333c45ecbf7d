/*
 * Search listener that starts a fresh load task with type 10002 and the query for any non-blank
 * input. Blank input is ignored silently, unlike ExhibitorViewKeyQueryListener, which shows a
 * prompt.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;

import cn.ixlerix.android.hyt.widget.SearchListener;

import com.dalroro.android.common.utils.StringUtils;

class ExhibitorViewQueryListener implements SearchListener {

	final ExhibitorView activity;

	ExhibitorViewQueryListener(ExhibitorView activity) {
		this.activity = activity;
	}

	@Override
	public void onSearch(String query) {
		if (!StringUtils.isBlank(query)) {
			AsyncTask<Object, Integer, Object> loadTask = activity
					.createLoadTask();
			loadTask.execute(10002, query);
		}
	}
}
