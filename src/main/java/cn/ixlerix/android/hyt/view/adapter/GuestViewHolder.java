/*
 * Holds the row subviews GuestListAdapter looks up once per inflated row and reuses on recycling.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dalroro.android.common.widget.RoundedImageView;

class GuestViewHolder {
	RoundedImageView avatarView;
	TextView nameView;
	TextView companyView;
	// 描述词
	TextView memoView;

	ImageView collectView;
}
