/*
 * Holds the six widgets of one inflated agenda row, stored as the row's tag so that
 * AgendaAdapter.getView looks them up only once.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.Button;
import android.widget.TextView;

public class AgendaViewHolder
{
	/**显示日期属性值的控件 */
	TextView dateView;
	/** 显示时间属性值的控件 */
	TextView timeView;
	/**显示活动标题属性值的控件 */
	TextView titleView;
	/**显示演讲人属性值的控件 */
	TextView speakerView;
	/**显示活动地点属性值的控件 */
	TextView placeView;
	/**显示活动删除按钮的控件 */
	public Button deleteButton;
}
