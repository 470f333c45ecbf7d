/*
 * Forwards a delete-button tap to the adapter's part-click listener with the row's guest and part
 * index 0, doing nothing when no listener is set.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.view.View;

import cn.ixlerix.android.hyt.bean.GuestBean;

class MyGuestClickListener implements View.OnClickListener {

	final MyGuestAdapter adapter;
	final GuestBean guest;

	MyGuestClickListener(MyGuestAdapter adapter, GuestBean bean) {
		this.adapter = adapter;
		this.guest = bean;
	}

	@Override
	public void onClick(View v) {
		if(adapter.listener != null){
			adapter.listener.onListItemPartClick(v, guest, 0);
		}
	}

}
