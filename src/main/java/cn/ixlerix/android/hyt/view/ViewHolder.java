/*
 * Holds the name and size TextViews of one ConferenceFileAdapter row, so a recycled row skips the
 * view lookup.
 */
package cn.ixlerix.android.hyt.view;

import android.widget.TextView;

class ViewHolder {

	TextView fileNameView;

	TextView fileSizeView;

	final ConferenceFileAdapter adapter;

	ViewHolder(ConferenceFileAdapter ad) {
		this.adapter = ad;
	}
}
