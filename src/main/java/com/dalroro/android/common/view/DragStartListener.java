/*
 * Bridges the grid's long-click callback to DragGridView.startDrag, passing the pressed item's
 * position and view.
 */
package com.dalroro.android.common.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long press on a DragGridView item: starts dragging that item.
 */
class DragStartListener implements AdapterView.OnItemLongClickListener {
	final DragGridView gridView;

	DragStartListener(DragGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		gridView.startDrag(position, view);
		// true marks the long press as consumed by the drag.
		return true;
	}
}
