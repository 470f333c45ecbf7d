/*
 * Image-loader callback that puts a loaded bitmap into one ImageView, records it as the activity's
 * currentBitmap and hides the placeholder view.
 */
package cn.ixlerix.android.hyt.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dalroro.android.common.imageloader.ImageCallback;

class WeiboImageLoadCallback implements ImageCallback {
	final UserWeiboActivity activity;
	final ImageView imageView;
	final View placeholderView;
	
	WeiboImageLoadCallback(UserWeiboActivity activity, ImageView imageView, View placeholderView) {
		super();
		this.activity = activity;
		this.imageView = imageView;
		this.placeholderView = placeholderView;
	}

	/**
	 * 显示图片
	 * 
	 * @param bitmap
	 */
	public void showBitmap(final Bitmap bitmap, String uri) {
		// Null or recycled bitmaps are skipped, because drawing a recycled bitmap throws. The
		// placeholder is hidden below in either case.
		if (imageView != null && bitmap != null && !bitmap.isRecycled()) {
			imageView.setImageBitmap(bitmap);
			
			activity.currentBitmap = bitmap;
		}
		if (placeholderView != null) {
			placeholderView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Entry point from the image loader. The loaded object must be a Bitmap, or the cast throws.
	 */
	public void imageLoaded(Object object, String uri) {
		showBitmap((Bitmap) object, uri);
	}
}
