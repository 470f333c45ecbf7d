/*
 * Caches the subviews of one MyGuestAdapter row so getView skips findViewById on recycled rows.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.dalroro.android.common.widget.RoundedImageView;

public class MyGuestViewHolder {
	TextView nameView;
	TextView companyView;
	
	public Button delBtn;

	RoundedImageView avatarView;
}
