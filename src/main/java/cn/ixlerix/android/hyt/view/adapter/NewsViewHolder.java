/*
 * Caches a news row's title and time views for rows that NewsAdapter recycles.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.TextView;

class NewsViewHolder {
    TextView titleText, timeText;
}
