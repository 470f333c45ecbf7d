/*
 * Holds one ImageView and handles both result types, so it works with the drawable and the bitmap
 * loads alike.
 */
package com.dalroro.android.common.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Puts a loaded image into one ImageView; a failed load leaves the view as it is.
 */
public class ImageViewCallback implements ImageCallback {
	private final ImageView imageView;

	public ImageViewCallback(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void imageLoaded(Object image, String url) {
		// The url is not compared, so every delivery to this callback sets the view.
		if (image instanceof Drawable) {
			imageView.setImageDrawable((Drawable) image);
		} else if (image instanceof Bitmap) {
			imageView.setImageBitmap((Bitmap) image);
		}
	}
}
