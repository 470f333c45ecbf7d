/*
 * Lets a grid item be dragged onto another. Both constructors install DragStartListener, which
 * calls startDrag on a long press. onTouchEvent then swallows the gesture until the finger lifts,
 * fades the item back in, and passes both positions to the listener. dragPosition equal to
 * INVALID_POSITION means no drag is under way.
 */
package com.dalroro.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

/**
 * GridView whose items can be moved: a long press picks an item up (it is shown faded), and
 * letting it go over another item tells the OnDragListener to exchange the two positions.
 */
public class DragGridView extends GridView {

	public interface OnDragListener {
		/**
		 * The item at from was dropped on the item at to.
		 */
		void exchange(Adapter adapter, int from, int to);

		void change(int first, int second, int third);

		void page(int first, int second);
	}

	private OnDragListener dragListener;
	private int dragPosition = INVALID_POSITION;
	private View dragView;

	public DragGridView(Context context) {
		super(context);
		setOnItemLongClickListener(new DragStartListener(this));
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new DragStartListener(this));
	}

	public void setDraglistener(OnDragListener listener) {
		this.dragListener = listener;
	}

	/**
	 * Picks up the item at position; the next ACTION_UP drops it.
	 */
	void startDrag(int position, View view) {
		dragPosition = position;
		dragView = view;
		dragView.setAlpha(0.5f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no drag the grid scrolls and clicks as usual; during a drag every event is
		// consumed, so the grid does not scroll under the finger.
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			int dropPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			dragView.setAlpha(1f);
			// There is no exchange when the finger lifts outside any item or on the item it
			// started from, or when the gesture was cancelled; the faded item is restored in every
			// case.
			if (action == MotionEvent.ACTION_UP && dropPosition != INVALID_POSITION && dropPosition != dragPosition && dragListener != null) {
				dragListener.exchange(getAdapter(), dragPosition, dropPosition);
			}
			dragPosition = INVALID_POSITION;
			dragView = null;
			// the grid's own touch state is reset as for a cancelled gesture, so no click follows
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		return true;
	}
}
