/*
 * Caches one chat row's avatar, message and time views for reuse by ChatAdapter.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.TextView;

import com.dalroro.android.common.widget.RoundedImageView;

class ChatViewHolder {
    RoundedImageView avatarView;
    TextView messageText, timeText;
}
