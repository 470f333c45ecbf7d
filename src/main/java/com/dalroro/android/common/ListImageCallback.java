/*
 * Hides the progress view whatever arrives, then sets the image only when one arrived and the
 * view's tag still equals the url it was asked for; a Bitmap and a Drawable are both accepted.
 */
package com.dalroro.android.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalroro.android.common.imageloader.ImageCallback;

/**
 * Puts an image loaded for a loadImage (BaseListAdapter, BaseActivity) into its view, unless the view has since been
 * given another url (its row was recycled).
 */
public class ListImageCallback implements ImageCallback {
	final ImageView imageView;
	final View progress;

	public ListImageCallback(ImageView imageView, View progress) {
		this.imageView = imageView;
		this.progress = progress;
	}

	@Override
	public void imageLoaded(Object image, String url) {
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
		// A null image leaves the default image from loadImage in place.
		if (image == null || !url.equals(imageView.getTag())) {
			return;
		}
		if (image instanceof Bitmap) {
			imageView.setImageBitmap((Bitmap) image);
		} else {
			imageView.setImageDrawable((Drawable) image);
		}
	}
}
