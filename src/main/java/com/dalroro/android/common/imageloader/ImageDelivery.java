/*
 * ImageLoadTask posts this to the main-thread handler, so the memory-cache put and the callback
 * both happen on the UI thread. A null bitmap skips the cache and reaches the callback as null.
 */
package com.dalroro.android.common.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Runs on the UI thread: keeps a loaded bitmap in memory and tells the callback.
 */
class ImageDelivery implements Runnable {
	final ImageLoader loader;
	final String url;
	final Bitmap bitmap;
	final boolean asDrawable;
	final ImageCallback callback;

	ImageDelivery(ImageLoader loader, String url, Bitmap bitmap, boolean asDrawable,
			ImageCallback callback) {
		this.loader = loader;
		this.url = url;
		this.bitmap = bitmap;
		this.asDrawable = asDrawable;
		this.callback = callback;
	}

	@Override
	public void run() {
		Object image = bitmap;
		if (bitmap != null) {
			loader.memoryCache.put(url, bitmap);
			if (asDrawable) {
				// A new wrapper each time, around the same cached bitmap.
				image = new BitmapDrawable(loader.context.getResources(), bitmap);
			}
		}
		callback.imageLoaded(image, url);
	}
}
