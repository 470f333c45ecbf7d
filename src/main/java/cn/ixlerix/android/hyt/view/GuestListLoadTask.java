/*
 * Reads guests from the local GuestDao in the background and posts them to GuestListView's
 * dataHelper handler. Request 683 loads the guests for guestId. Request 427 searches them with the
 * word given as the second parameter. The DAO is created on first use and kept on the view.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.dao.GuestDao;

import java.util.List;

class GuestListLoadTask extends AsyncTask<Object, Integer, Object> {

	final GuestListView guestListView;

	GuestListLoadTask(GuestListView guestListView) {
		this.guestListView = guestListView;
	}

	@Override
	protected Object doInBackground(Object... params) {
		if (params != null && params.length >= 1) {
			Integer what = (Integer) params[0];
			if (what.intValue() == 683) {
				if (guestListView.guestAdapter == null) {
					guestListView.guestAdapter = new GuestDao(guestListView.activity);
				}

				List<GuestBean> guests = guestListView.guestAdapter
						.getGuestsByCid(guestListView.guestId);
				Message msg = Message.obtain();
				msg.what = what;
				msg.obj = guests;
				guestListView.dataHelper.sendMessage(msg);
			} else if (what.intValue() == 427) {
				if (guestListView.guestAdapter == null) {
					guestListView.guestAdapter = new GuestDao(guestListView.activity);
				}

				// A 427 request needs a String second parameter; without one the index access
				// throws.
				String word = (String) params[1];
				List<GuestBean> guests = guestListView.guestAdapter.searchGuests(
						guestListView.guestId, word);
				Message msg = Message.obtain();
				msg.what = what;
				msg.obj = guests;
				guestListView.dataHelper.sendMessage(msg);
			}
		}
		return null;
	}
}
