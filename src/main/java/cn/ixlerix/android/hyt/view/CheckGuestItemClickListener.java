/*
 * Scrolls the guest list to the first guest whose pinyin starts with the tapped letter, after
 * showing that letter as a toast.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;
import android.widget.AdapterView;

import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.view.adapter.CategoryGridAdapter;

import java.util.List;

class CheckGuestItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	private final CheckGuestView checkGuestView;
	private final CategoryGridAdapter adapter;

	CheckGuestItemClickListener(CheckGuestView checkGuestView,
			CategoryGridAdapter adapter) {
		this.checkGuestView = checkGuestView;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String letter = adapter.getLetter(position);
		checkGuestView.showToast(letter, 0);
		// startsWith is case-sensitive, so the letter is lowercased. For example, tapping "B"
		// selects the first guest whose pinyin starts with "b", and if none matches the list does
		// not move.
		letter = letter.toLowerCase();
		List<GuestBean> items = checkGuestView.guestAdapter.getGuests();
		if (items == null || items.size() < 1) {
			return;
		}

		int len = items.size();
		for (int i = 0; i < len; i++) {
			GuestBean bean = items.get(i);
			// The scan follows the adapter's order, so the first match in that order wins.
			if (bean.pinyin.startsWith(letter)) {
				checkGuestView.getListView().setSelection(i);
				break;
			}
		}
	}
}
