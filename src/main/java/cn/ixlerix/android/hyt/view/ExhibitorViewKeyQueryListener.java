/*
 * Search listener for the exhibitor screen. A non-blank query starts a fresh load task with type
 * 10002 and the query text. A blank query only shows a toast asking for a keyword.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;

import cn.ixlerix.android.hyt.widget.SearchListener;

import com.dalroro.android.common.utils.StringUtils;

class ExhibitorViewKeyQueryListener implements SearchListener {

	final ExhibitorView activity;

	ExhibitorViewKeyQueryListener(ExhibitorView activity) {
		this.activity = activity;
	}

	@Override
	public void onSearch(String query) {
		if (!StringUtils.isBlank(query)) {
			AsyncTask<Object, Integer, Object> loadTask = activity
					.createLoadTask();
			loadTask.execute(10002, query);
		} else {
			activity.showToast(activity.getResources().getString(
					activity.res.getStringId("pleaseInputKey")));
		}
	}
}
