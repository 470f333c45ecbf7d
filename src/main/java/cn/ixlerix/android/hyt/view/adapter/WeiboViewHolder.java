/*
 * Row view cache that WeiboListAdapter.getView fills once per inflated row and keeps as the view's
 * tag, covering the post, its retweeted original and the action views.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class WeiboViewHolder {
    ImageView avatar;
    TextView nickName;
    TextView contentText;
    ImageView thumbnail;
    ImageView sourceImage;
    TextView sourceText;
    LinearLayout sourceLayout;
    TextView commentText;
    TextView repostText;
    TextView timeText;
    Button attentionButton;
}
