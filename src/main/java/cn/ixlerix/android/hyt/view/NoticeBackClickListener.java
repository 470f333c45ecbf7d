/*
 * Click handler that closes the notice list screen by calling its finish method whenever the bound
 * view is tapped.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class NoticeBackClickListener implements View.OnClickListener  {
	
	final NoticeListView noticeListView;
	
	NoticeBackClickListener(NoticeListView activivity) {
		this.noticeListView = activivity;
	}

	@Override
	public void onClick(View v) {
		noticeListView.finish();
	}

}
