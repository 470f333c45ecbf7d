/*
 * Click listener that finishes FeedBackView when tapped, ignoring which view was clicked.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class FeedBackCloseListener implements View.OnClickListener {

	final FeedBackView feedBackView;

	FeedBackCloseListener(FeedBackView feedBackView) {
		this.feedBackView = feedBackView;
	}

	@Override
	public void onClick(View v) {
		feedBackView.finish();
	}
}
