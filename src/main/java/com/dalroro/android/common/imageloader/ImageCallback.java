/*
 * Not called when ImageLoader returns an image from memory at once; ImageDelivery calls it once
 * per queued load.
 */
package com.dalroro.android.common.imageloader;

/**
 * Told on the UI thread when ImageLoader has finished a load: the image is a Drawable for
 * loadDrawable/load(Context, String, ImageCallback), a Bitmap for the calls that take an int, and
 * null when the image could not be loaded.
 */
public interface ImageCallback {
	void imageLoaded(Object image, String url);
}
