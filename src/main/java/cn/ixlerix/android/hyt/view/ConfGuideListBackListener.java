/*
 * Holds the ConfGuideListView it was built with; any click on the attached view calls finish on
 * that activity.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

/**
 * Back button that finishes the guide list screen.
 */
class ConfGuideListBackListener implements View.OnClickListener {
	private final ConfGuideListView confGuideListView;

	ConfGuideListBackListener(ConfGuideListView confGuideListView) {
		this.confGuideListView = confGuideListView;
	}

	@Override
	public void onClick(View v) {
		confGuideListView.finish();
	}

}
