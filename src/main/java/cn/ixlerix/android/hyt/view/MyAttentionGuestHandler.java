/*
 * Applies the result of MyAttentionGuestLoadTask to MyAttentionGuestView. For what 26, a non-empty
 * guest list gets a new MyGuestAdapter that uses the view's image loader and part click listener.
 * A null or empty list ends loading with noDataTwo, and any other what ends it with dataError.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.view.adapter.MyGuestAdapter;

import java.util.List;

/**
 * 关注的人数据异步加载事件处理
 */
class MyAttentionGuestHandler extends Handler {

	final MyAttentionGuestView guestView;

	MyAttentionGuestHandler(MyAttentionGuestView guestView) {
		this.guestView = guestView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 26) {
			List<GuestBean> guests = (List<GuestBean>) msg.obj;
			if (guests == null || guests.size() < 1) {
				String errorMsg = guestView.getResources().getString(
						guestView.resHelper.getResourceId("noDataTwo"));
				guestView.finishLoading(false, errorMsg);
			} else {
				guestView.adapter = new MyGuestAdapter(guests,
						guestView.imageLoader, guestView.context);
				// Favorite-button clicks inside rows reach guestView.partClickListener through
				// this adapter.
				guestView.adapter.setPartClickListener(guestView.partClickListener);
				guestView.setListAdapter(guestView.adapter);
				// Loading is finished as a success before the list is made visible; on the empty
				// path the list visibility is not changed here.
				guestView.finishLoading(true, null);
				// The list is made visible only after a non-empty list has been attached.
				guestView.listView.setVisibility(View.VISIBLE);
			}
		} else {
			String errorMsg = guestView.getResources().getString(
					guestView.resHelper.getResourceId("dataError"));
			guestView.finishLoading(false, errorMsg);
		}
	}
}
