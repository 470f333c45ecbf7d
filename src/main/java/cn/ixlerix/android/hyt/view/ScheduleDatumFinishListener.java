/*
 * Closes the ScheduleDatum screen when the bound view is clicked.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class ScheduleDatumFinishListener implements View.OnClickListener {

	final ScheduleDatum datum;

	ScheduleDatumFinishListener(ScheduleDatum sd) {
		this.datum = sd;
	}

	@Override
	public void onClick(View v) {
		datum.finish();
	}
}
