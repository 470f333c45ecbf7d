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
		// Opens the booth plan of the current conference, with no booth preselected.
		new IntentOpener(confGuideListView.context).openBoothPlan(confGuideListView.conferenceId,0L);		
	}

}
