/*
 * Tag object that gives a row's text view without another lookup.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.TextView;

/**
 * The one text view of a subject row or a date header row, kept in the row's tag.
 */
class SubjectViewHolder {
	TextView textView;
}
