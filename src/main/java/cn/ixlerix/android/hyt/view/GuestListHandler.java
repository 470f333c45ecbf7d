/*
 * Applies results posted by GuestListLoadTask to GuestListView by what. 683 replaces the full
 * guest list and shows it or a no-result tip. 427 closes the search popup and progress dialog,
 * then shows the matches or a not-found toast. 4 shows its message text as a bottom toast, and any
 * other what shows a failed load state.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ixlerix.android.hyt.bean.GuestBean;

import com.dalroro.android.common.utils.ToastUtils;

import java.util.List;

class GuestListHandler extends Handler {

	final GuestListView guestListView;
	Context context;

	public GuestListHandler(GuestListView guestListView, Context context) {
		super();
		this.guestListView = guestListView;
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		if (what == 683) {
			if (guestListView.guests != null) {
				guestListView.guests.clear();
			}
			// guests keeps the full list so the "#" index entry can restore it without reloading.
			guestListView.guests = (List<GuestBean>) msg.obj;
			if (guestListView.guests != null && guestListView.guests.size() >= 1) {
				guestListView.showLoadResult(true, null);
				guestListView.guestListAdapter.clear();
				guestListView.guestListAdapter.addGuests(guestListView.guests);
			} else {
				guestListView.showLoadResult(false, guestListView.getResources()
						.getString(
								guestListView.resHelper
										.getResourceId("notResultTip")));
			}
		} else if (what == 4) {
			if (msg.obj != null) {
				// keyword also holds the last message text, which the fallback branch below shows
				// as the failure text.
				guestListView.keyword = msg.obj.toString();
			}
			ToastUtils.showBottomText(context, guestListView.keyword);
		} else if (what == 427) {
			if (guestListView.searchPopup.isShowing()) {
				guestListView.searchProgress.setVisibility(View.GONE);
				guestListView.queryEdit.setPadding(8, 0, 8, 0);
				guestListView.searchPopup.dismiss();
			}
			guestListView.dismissProgressDialog();
			List<GuestBean> items = (List<GuestBean>) msg.obj;
			// Search results replace only the adapter contents, not guests, so the full list stays
			// available.
			if (items != null && items.size() >= 1) {
				guestListView.guestListAdapter.clear();
				guestListView.guestListAdapter.addGuests(items);
			} else {
				ToastUtils.showBottomText(context, 
						guestListView.getResources().getString(
								guestListView.resHelper.getResourceId("noFindData")));
			}
		} else {
			guestListView.showLoadResult(false, guestListView.keyword);
		}
	}
}
