/*
 * Maps a clicked row back to its value and passes it to the host; with no host the click does
 * nothing.
 */
package com.dalroro.android.common.utils;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row picked in a DialogFactory choice list: its value goes to the host's setResult.
 */
class ChoiceItemListener implements AdapterView.OnItemClickListener {
	final Object[] values;
	final ActivityHost host;

	ChoiceItemListener(Object[] values, ActivityHost host) {
		this.values = values;
		this.host = host;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (host != null) {
			// The position indexes values directly, so values must line up one to one with the
			// rows the adapter shows.
			host.setResult(values[position]);
		}
	}
}
