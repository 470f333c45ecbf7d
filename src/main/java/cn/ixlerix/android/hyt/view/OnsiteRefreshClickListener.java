/*
 * Passes refresh taps on to the activity's refresh method, with the tapped view and the progress
 * bar given at construction.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;
import android.widget.ProgressBar;

class OnsiteRefreshClickListener implements View.OnClickListener {
	
	final OnsiteActivitie onsiteActivitie;
	final ProgressBar progressBar;
	
	OnsiteRefreshClickListener(OnsiteActivitie activity, ProgressBar progressBar) {
		this.onsiteActivitie = activity;
		this.progressBar = progressBar;
	}

	@Override
	public void onClick(View v) {
		onsiteActivitie.refresh(v, progressBar);
	}
}
