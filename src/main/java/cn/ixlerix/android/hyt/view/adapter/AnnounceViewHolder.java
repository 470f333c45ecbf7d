package cn.ixlerix.android.hyt.view.adapter;

import android.widget.TextView;

/**
 * 公告列表项的viewholder
 * 
 */
class AnnounceViewHolder
{
	/** 显示公告内容的控件 */
	TextView messageView;
	/** 显示公告时间的控件 */
	TextView timeView;
}
