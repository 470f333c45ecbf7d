/*
 * Single-method callback; the item arrives as an Object, so an implementer casts it to its own row
 * type.
 */
package com.dalroro.android.common.view;

import android.view.View;

/**
 * Told when a clickable part of a list row (a button, a thumbnail) is clicked, with the row's item
 * and position.
 */
public interface OnListItemPartClickListener {
	void onListItemPartClick(View part, Object item, int position);
}
