/*
 * Holds one row's image and text views, grouped into a title area, a footer layout and a status
 * area.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ArticleViewHolder {
    ImageView titleIcon;
    TextView  titleText;
    TextView subtitleText;

    LinearLayout footerLayout;
    TextView footerText;

    ImageView subIcon;
    TextView  statusText;
    TextView  extraText;
}
