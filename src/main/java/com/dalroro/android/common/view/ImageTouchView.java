/*
 * Shows a remote picture with one-finger panning and two-finger zoom. setImageURL asks the
 * ImageLoader for the bitmap and either shows it at once or leaves the placeholder up until
 * TouchImageCallback calls showBitmap. showBitmap fits and centres the picture and fixes minScale.
 * onTouchEvent then edits matrix relative to savedMatrix, the transform at the start of each
 * gesture, and holds zoom between minScale and maxScale. setImageLoader must come before
 * setImageURL, since the loader is used without a null check.
 */
package com.dalroro.android.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalroro.android.common.imageloader.ImageLoader;

/**
 * ImageView that loads its picture by url and lets it be moved with one finger and zoomed with
 * two. A new picture is fitted into the screen size given by setScreenWH; it can be zoomed up to
 * the image size given with the loader. While it loads, the default drawable and the progress bar
 * show.
 */
public class ImageTouchView extends ImageView {
	private static final int NONE = 0, DRAG = 1, ZOOM = 2;

	private int screenWidth;
	private int screenHeight;
	private int maxHeight;
	private int maxWidth;
	private Context context;
	private ImageLoader imageLoader;
	private Drawable defDrawable;
	private ProgressBar progressBar;
	String url;
	private Bitmap bitmap;

	/**
	 * matrix is the transform shown; savedMatrix is its copy at the last finger down, so each move
	 * is applied to that copy rather than piled onto the previous move.
	 */
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private int mode = NONE;
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	private float oldDist;
	private float minScale = 1f;

	public ImageTouchView(Context context) {
		super(context);
	}

	public ImageTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScreenWH(int width, int height) {
		this.screenWidth = width;
		this.screenHeight = height;
	}

	/**
	 * heightPx and widthPx bound how far a picture can be zoomed.
	 */
	public void setImageLoader(Context context, int heightPx, int widthPx, ImageLoader loader) {
		this.context = context;
		this.maxHeight = heightPx;
		this.maxWidth = widthPx;
		this.imageLoader = loader;
	}

	public void setDefDrawable(Drawable drawable) {
		this.defDrawable = drawable;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	/**
	 * Shows the picture at url: at once when the loader has it in memory, else after it loads.
	 */
	public void setImageURL(String url) {
		this.url = url;
		Bitmap cached = imageLoader.loadBitmap(context, url, 0, new TouchImageCallback(this));
		if (cached != null) {
			showBitmap(cached);
		} else {
			setScaleType(ScaleType.CENTER);
			setImageDrawable(defDrawable);
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	void setProgressBarGone() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Fits bitmap into the screen, centred.
	 */
	void showBitmap(Bitmap bitmap) {
		setProgressBarGone();
		this.bitmap = bitmap;
		setScaleType(ScaleType.MATRIX);
		setImageBitmap(bitmap);
		// Example: screen 1080x1920 and bitmap 2160x1440 give scales 0.5 and 1.33, so minScale is
		// 0.5, and the 1080x720 result is shifted down by 600 to centre it. Without setScreenWH
		// the view's own size is used, which is 0 before layout.
		int width = screenWidth > 0 ? screenWidth : getWidth();
		int height = screenHeight > 0 ? screenHeight : getHeight();
		minScale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		matrix.reset();
		matrix.postScale(minScale, minScale);
		matrix.postTranslate((width - bitmap.getWidth() * minScale) / 2, (height - bitmap.getHeight() * minScale) / 2);
		setImageMatrix(matrix);
	}

	/**
	 * The zoom the picture may reach: the larger of fitting it and filling widthPx x heightPx.
	 */
	private float maxScale() {
		// With widthPx 4320, heightPx 2880 and that 2160x1440 bitmap, fill is 2; when the bounds
		// were never set, fill is 0 and the picture cannot grow past the fit.
		float fill = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		return Math.max(minScale, fill);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Two fingers closer than 10 px leave the mode unchanged, because a tiny starting
			// distance would make the zoom ratio jump.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					float[] values = new float[9];
					savedMatrix.getValues(values);
					// The scale is read from the saved matrix, which only ever gets uniform scales
					// and translations. Example: current 0.5, oldDist 100 and newDist 300 ask for
					// 1.5, which lies within [0.5, 2], so the picture is scaled by 3 around the
					// first midpoint.
					float current = values[Matrix.MSCALE_X];
					float target = Math.max(minScale, Math.min(maxScale(), current * newDist / oldDist));
					float scale = target / current;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting either finger ends the gesture; moves of the remaining finger do nothing
			// until a new ACTION_DOWN.
			mode = NONE;
			break;
		}
		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Lets the picture go: the view shows nothing and the bitmap is no longer held.
	 */
	public void destroy() {
		setImageDrawable(null);
		bitmap = null;
	}
}
