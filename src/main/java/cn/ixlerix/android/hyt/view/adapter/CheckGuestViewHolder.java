/*
 * Holds a guest row's check box, name, weibo layout and the sina and tecent icon-text pairs, found
 * once per inflated row.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one guest row, stored in the row's tag.
 */
class CheckGuestViewHolder {
    CheckBox checkBox;
    TextView nameText;
    LinearLayout weiboLayout;
    ImageView sinaIcon;
    TextView sinaText;
    ImageView tecentIcon;
    TextView tecentText;
}
