/*
 * Caches one schedule row's subviews so ScheduleAdapter binds recycled rows without new lookups.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.Button;
import android.widget.TextView;

public class ScheduleViewHolder {
	TextView dateTxt;
	TextView timeTxt;
	TextView titleTxt;
	TextView speakerTxt;
	TextView placeTxt;

	public Button delBtn;
}
