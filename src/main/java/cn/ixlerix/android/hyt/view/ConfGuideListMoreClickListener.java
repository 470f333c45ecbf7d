package cn.ixlerix.android.hyt.view;

import android.view.View;

import cn.ixlerix.android.hyt.intent.IntentOpener;

class ConfGuideListMoreClickListener implements View.OnClickListener {
	private final ConfGuideListView confGuideListView;
	
	ConfGuideListMoreClickListener(ConfGuideListView confGuideListView) {
		this.confGuideListView = confGuideListView;
	}

	@Override
	public void onClick(View v) {
		// Navigates for the current conference, with 0 as the second id.
		new IntentOpener(confGuideListView.context).navigate(confGuideListView.conferenceId,0L);		
	}

}
