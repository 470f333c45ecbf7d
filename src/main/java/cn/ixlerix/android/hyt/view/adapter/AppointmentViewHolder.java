/*
 * Caches one appointment row's child views, so AppointmentAdapter looks them up once per
 * inflation.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.TextView;

import com.dalroro.android.common.widget.RoundedImageView;

class AppointmentViewHolder {
    TextView nameText, tipText, timeText, badgeText;
    RoundedImageView avatarView;
}
