/*
 * Holds the single text view of one media list row.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.TextView;

/**
 * Views of one media row, stored as the row's tag.
 */
public class MediaPlayViewHolder {
	TextView textView;
}
