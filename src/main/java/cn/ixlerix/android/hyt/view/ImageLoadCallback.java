/*
 * Receives a loaded bitmap for ScheduleInfo, shows it in the target ImageView and records it on
 * the screen, then hides the loading view.
 */
package cn.ixlerix.android.hyt.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dalroro.android.common.imageloader.ImageLoadListener;

class ImageLoadCallback implements ImageLoadListener {

	final ScheduleInfo info;
	final ImageView imageView;
	final boolean cacheBitmap;
	final View loadingView;

	ImageLoadCallback(ScheduleInfo si, ImageView iv, boolean cacheBmp, View lv) {
		this.info = si;
		this.imageView = iv;
		this.cacheBitmap = cacheBmp;
		this.loadingView = lv;
	}

	public void applyBitmap(Bitmap bitmap, String key) {
		if (imageView != null && bitmap != null && !bitmap.isRecycled()) {
			imageView.setImageBitmap(bitmap);
			// A bitmap that is not cached is added to info.bitmapList; a cached one replaces
			// info.cachedBitmap.
			if (!cacheBitmap)
				info.bitmapList.add(bitmap);
			else
				info.cachedBitmap = bitmap;
		}
		// The loading view is hidden even when the bitmap was null or recycled.
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void imageLoaded(Object data, String key) {
		// data must be a Bitmap or null; any other type fails the cast.
		applyBitmap((Bitmap) data, key);
	}
}
