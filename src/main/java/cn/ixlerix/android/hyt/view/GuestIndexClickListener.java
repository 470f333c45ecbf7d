/*
 * Handles taps on the letter index beside the guest list and toasts the tapped letter. "#"
 * restores the full guest list from the held guests, or starts a 683 load when none are held. Any
 * other letter scrolls the list to the first guest whose pinyin starts with that letter in lower
 * case.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;
import android.widget.AdapterView;

import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.view.adapter.CategoryGridAdapter;

import com.dalroro.android.common.utils.ToastUtils;

import java.util.List;

class GuestIndexClickListener implements AdapterView.OnItemClickListener {

	final GuestListView listView;
	final CategoryGridAdapter adapter;

	GuestIndexClickListener(GuestListView listView,
			CategoryGridAdapter adapter) {
		this.listView = listView;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {
		String text = adapter.getLetter(position);
		ToastUtils.showCustomToast(listView.context, text, 0, listView.toastView);
		if (text.equals("#")) {
			if (listView.guests != null && listView.guests.size() >= 1) {
				listView.guestListAdapter.clear();
				listView.guestListAdapter.addGuests(listView.guests);
			} else {
				listView.showLoading();
				listView.createLoadTask().execute(Integer.valueOf(683));
			}
		} else {
			// startsWith is case-sensitive, so guests match only if their pinyin is stored in
			// lower case.
			String letter = text.toLowerCase();
			List<GuestBean> items = listView.guestListAdapter.getGuests();
			if (items != null && items.size() >= 1) {
				int size = items.size();
				for (int i = 0; i < size; i++) {
					String pinyin = items.get(i).pinyin;
					// For example, tapping "B" looks for "b"; if the first match is at position
					// 12, row 12 is selected. Only the first match counts, and the list does not
					// move when nothing matches.
					if (pinyin.startsWith(letter)) {
						listView.getListView().setSelection(i);
						break;
					}
				}
			}
		}
	}
}
