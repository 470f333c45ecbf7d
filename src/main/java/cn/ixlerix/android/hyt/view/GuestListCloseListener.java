package cn.ixlerix.android.hyt.view;

import android.view.View;

class GuestListCloseListener implements View.OnClickListener {

	final GuestListView guestListView;

	GuestListCloseListener(GuestListView guestListView) {
		this.guestListView = guestListView;
	}

	@Override
	public void onClick(View v) {
		guestListView.finish();
	}
}
