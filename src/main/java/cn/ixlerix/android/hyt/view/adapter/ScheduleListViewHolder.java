/*
 * Views of one schedule row, filled by ScheduleListAdapter at inflation; there meetingPlaceView is
 * hidden for good and collectMarkView is toggled on every bind.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 日程列表项的view holder
 * 
 */
class ScheduleListViewHolder
{
	/**
	 * Child views of one schedule row, found once at inflation and kept as the row's tag.
	 */
	RelativeLayout layout;
	/** 显示起止时间的text view */
    TextView dateTimeView;
    TextView motifView;
    TextView guesterView;
    TextView meetingPlaceView;
    ImageView collectMarkView;
}
