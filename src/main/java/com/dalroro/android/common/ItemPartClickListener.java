/*
 * Built per bind with the row's item and position; the adapter's listener is read at click time,
 * so setting or clearing it later takes effect.
 */
package com.dalroro.android.common;

import android.view.View;

/**
 * Click on a part of a list row: hands part, item and position to the adapter's item-part
 * listener, if one is set.
 */
class ItemPartClickListener implements View.OnClickListener {
	final BaseListAdapter adapter;
	final Object item;
	final int position;

	ItemPartClickListener(BaseListAdapter adapter, Object item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.itemPartClickListener != null) {
			adapter.itemPartClickListener.onListItemPartClick(v, item, position);
		}
	}
}
