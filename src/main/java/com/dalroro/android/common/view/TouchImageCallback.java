/*
 * Carries a load result back to its ImageTouchView, which by then may be showing another picture.
 */
package com.dalroro.android.common.view;

import android.graphics.Bitmap;
import android.view.View;

import com.dalroro.android.common.imageloader.ImageCallback;

/**
 * Hands a picture loaded for an ImageTouchView to it, unless the view has since been given another
 * url; a failed load only hides the progress bar, leaving the default drawable.
 */
class TouchImageCallback implements ImageCallback {
	final ImageTouchView view;

	TouchImageCallback(ImageTouchView view) {
		this.view = view;
	}

	@Override
	public void imageLoaded(Object image, String url) {
		// A load for an older url is dropped: after setImageURL("a") and then setImageURL("b"),
		// the answer for "a" no longer matches view.url and is ignored.
		if (url == null || !url.equals(view.url)) {
			return;
		}
		if (image instanceof Bitmap) {
			view.showBitmap((Bitmap) image);
		} else {
			view.setProgressBarGone();
		}
	}
}
