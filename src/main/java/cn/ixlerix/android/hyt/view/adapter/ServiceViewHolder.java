/*
 * Caches a service row's title view, so MeetServiceAdapter finds it once per inflation.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.TextView;

class ServiceViewHolder {
    TextView titleText;
}
