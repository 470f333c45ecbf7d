/*
 * Click listener that closes the exhibitor list screen by finishing the activity it holds.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class ExhibitorViewFinishListener implements View.OnClickListener {
	final ExhibitorView activity;

	ExhibitorViewFinishListener(ExhibitorView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
