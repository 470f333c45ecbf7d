/*
 * Lays its children side by side, each page one pager width wide, and moves between them by
 * scrolling its own content: page p shows when scrollX is p times the width. onInterceptTouchEvent
 * takes the gesture from the children once it turns horizontal, and onTouchEvent drags the content
 * and picks a page on release. snapToPage animates there through the Scroller, which computeScroll
 * steps on each frame.
 */
package com.dalroro.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: each child is one page as wide as the pager. A horizontal swipe moves to the
 * next or previous page (a fling, or a drag past half a page) and tells the PageListener the new
 * page index.
 */
public class PagerView extends ViewGroup {

	public interface PageListener {
		void page(int page);
	}

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minFlingVelocity;
	private float lastX;
	private boolean dragging;
	private int currentPage;
	private PageListener pageListener;

	public PagerView(Context context) {
		super(context);
		init(context);
	}

	public PagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		// A fling must reach four times the system's minimum fling speed to turn a page; slower
		// releases go to the nearest page.
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
	}

	public void setPageListener(PageListener listener) {
		this.pageListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, childWidthSpec, heightMeasureSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// With width 720, child 2 spans x 1440 to 2160; every child sits at the top with its
			// own measured height.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			// A down that arrives while a snap is still running is taken at once, so the user can
			// catch the moving page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastX) > touchSlop) {
				dragging = true;
				// lastX moves to where the slop was crossed, so the first drag step does not jump
				// by the slop distance.
				lastX = ev.getX();
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Scrolling is held to the pages present: with three 720-wide pages, scrollX stays in
			// 0..1440. A finger moving left makes lastX - x positive and scrolls forward.
			int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
			int scrollX = (int) (getScrollX() + lastX - x);
			scrollTo(Math.max(0, Math.min(maxScroll, scrollX)), 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			if (velocity > minFlingVelocity && currentPage > 0) {
				snapToPage(currentPage - 1);
			} else if (velocity < -minFlingVelocity && currentPage < getChildCount() - 1) {
				snapToPage(currentPage + 1);
			} else {
				// Without a fling the nearest page wins: scrollX 1000 with width 720 gives (1000 +
				// 360) / 720 = 1. Math.max avoids dividing by zero before layout.
				snapToPage((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}

	/**
	 * Scrolls to page; a page other than the current one is reported to the listener.
	 */
	private void snapToPage(int page) {
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		int dx = page * getWidth() - getScrollX();
		// The animation takes 2 ms per pixel of travel, and the listener hears of the new page
		// when the scroll starts, not when it ends.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		invalidate();
		if (page != currentPage) {
			currentPage = page;
			if (pageListener != null) {
				pageListener.page(page);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
