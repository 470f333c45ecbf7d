/*
 * Holds a row's title and subtitle text views and its icon.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SimpleViewHolder {
    TextView titleText;
    TextView subtitleText;
    ImageView icon;
}
