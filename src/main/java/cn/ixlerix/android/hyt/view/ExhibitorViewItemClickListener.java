/*
 * Handles taps on the letter grid. The '#' entry reloads the full exhibitor list as message type
 * 1000. Any other letter is uppercased, toasted briefly, and passed with type 10006 so the load
 * task can jump to that letter or reload it.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.ixlerix.android.hyt.view.adapter.CategoryGridAdapter;

class ExhibitorViewItemClickListener implements AdapterView.OnItemClickListener {

	final ExhibitorView activity;
	final CategoryGridAdapter adapter;

	ExhibitorViewItemClickListener(ExhibitorView activity,
			CategoryGridAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String letter = adapter.getLetter(position);
		if (letter.equals("#")) {
			AsyncTask<Object, Integer, Object> loadTask = activity
					.createLoadTask();
			loadTask.execute(1000);
		} else {
			letter = letter.toUpperCase();
			// 显示用户选择的字母
			activity.showToastWithDuration(letter, Toast.LENGTH_SHORT);

			// A new task is created for each tap, because an AsyncTask instance can be executed
			// only once.
			AsyncTask<Object, Integer, Object> loadTask = activity
					.createLoadTask();
			loadTask.execute(10006, letter);
		}
	}
}
