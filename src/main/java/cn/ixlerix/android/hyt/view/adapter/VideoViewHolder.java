/*
 * Row view cache that VideoListAdapter fills once per inflated row and stores as the view's tag.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VideoViewHolder {
    ImageView avatar;
    TextView  nameText;
    TextView  contentText;
    ImageView thumbnail;
    TextView  timeText;
}
