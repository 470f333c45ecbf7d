/*
 * Draws the image through its own Matrix: each new drawable or view size triggers fitImage, which
 * scales the image to fit, centres it and resets zoom to 1. Every touch goes first to a
 * ScaleGestureDetector whose listener scales around the pinch focus within 1 and maxZoom, while a
 * one-finger move outside a pinch translates the matrix. After each change keepInBounds corrects
 * the translation before setImageMatrix applies it.
 */
package cn.ixlerix.android.hyt.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片控件: the image first fits the view, centred; two fingers zoom it up to the
 * maximum zoom and one finger pans it, always keeping the image against the view's edges.
 */
public class TouchImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];
	private final PointF last = new PointF();
	private final ScaleGestureDetector scaleDetector;

	private float maxZoom = 3f;
	/** Zoom relative to the fitted image; 1 is the fitted size. */
	private float zoom = 1f;
	/**
	 * Makes fitImage run once per drawable or size; setImageDrawable, onSizeChanged and reset
	 * clear it.
	 */
	private boolean fitted = false;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	/**
	 * Drops any zoom and pan; the next image is fitted to the view again.
	 */
	public void reset() {
		zoom = 1f;
		fitted = false;
		matrix.reset();
		setImageMatrix(matrix);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitted = false;
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitted = false;
		fitImage();
	}

	/**
	 * Scales the image to fit inside the view and centres it.
	 */
	private void fitImage() {
		Drawable d = getDrawable();
		int vw = getWidth(), vh = getHeight();
		// Before layout the view is zero-sized, so the fit waits for onSizeChanged.
		if (fitted || d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// E.g. a 2000x1000 image in a 1000x800 view gives min(0.5, 0.8) = 0.5, so it is drawn
		// 1000x500 and moved down by (800 - 500) / 2 = 150.
		float scale = Math.min((float) vw / d.getIntrinsicWidth(), (float) vh / d.getIntrinsicHeight());
		matrix.reset();
		matrix.postScale(scale, scale);
		matrix.postTranslate((vw - scale * d.getIntrinsicWidth()) / 2, (vh - scale * d.getIntrinsicHeight()) / 2);
		zoom = 1f;
		fitted = true;
		setImageMatrix(matrix);
	}

	/**
	 * Centres the image on an axis where it is smaller than the view; otherwise keeps its edges
	 * from coming inside the view.
	 */
	private void keepInBounds() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		matrix.getValues(values);
		float width = values[Matrix.MSCALE_X] * d.getIntrinsicWidth();
		float height = values[Matrix.MSCALE_Y] * d.getIntrinsicHeight();
		matrix.postTranslate(boundShift(values[Matrix.MTRANS_X], width, getWidth()),
				boundShift(values[Matrix.MTRANS_Y], height, getHeight()));
	}

	/**
	 * Shift for one axis: view 1000 and content 1500 at trans -700 leave a 200 gap on the right,
	 * so 1000 - 1500 + 700 = 200 moves it back; at trans 100 it gives -100.
	 */
	private static float boundShift(float trans, float content, float view) {
		if (content <= view) {
			return (view - content) / 2 - trans;
		}
		if (trans > 0) {
			return -trans;
		}
		if (trans + content < view) {
			return view - content - trans;
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so isInProgress below can keep a pinch from also
		// panning.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				keepInBounds();
				setImageMatrix(matrix);
			}
			// last follows the finger even during a pinch, so the pan afterwards starts without a
			// jump.
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The remaining finger continues the pan from where it is.
			int index = event.getActionIndex() == 0 ? 1 : 0;
			last.set(event.getX(index), event.getY(index));
			break;
		default:
			break;
		}
		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// E.g. zoom 2, factor 2 and maxZoom 3 clamp newZoom to 3, so the matrix is scaled by
			// 1.5.
			float newZoom = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
			float factor = newZoom / zoom;
			zoom = newZoom;
			matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			keepInBounds();
			setImageMatrix(matrix);
			return true;
		}
	}
}
