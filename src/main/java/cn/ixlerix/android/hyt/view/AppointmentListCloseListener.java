/*
 * Click listener that closes the appointment list screen by calling finish on it.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

class AppointmentListCloseListener implements android.view.View.OnClickListener {

	private final AppointmentListView listView;
	
	AppointmentListCloseListener(AppointmentListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.finish();
	}

}
