/*
 * Receives an asynchronously loaded image, shows it in the given ImageView, keeps it as the
 * activity's avatarBitmap and hides the loading view; a null or recycled bitmap leaves the image
 * as it was but still hides the loader.
 */
package cn.ixlerix.android.hyt.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dalroro.android.common.imageloader.ImageLoadCallback;

class BitmapLoadCallback implements ImageLoadCallback {
	final WeiboWallActivity activity;
	final ImageView imageView;
	final View loadingView;
	
	BitmapLoadCallback(WeiboWallActivity activity, ImageView imageView, View loadingView) {
		this.activity = activity;
		this.imageView = imageView;
		this.loadingView = loadingView;
	}
	
	// 异步加载图片回调
	public void showBitmap(Bitmap bitmap, String url) {
		if(imageView != null && bitmap != null && !bitmap.isRecycled()){
			imageView.setImageBitmap(bitmap);
			// Stored only when it is displayed, so this path never stores a recycled bitmap.
			activity.avatarBitmap = bitmap;
		}
		if(loadingView != null){
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void imageLoaded(Object result, String url) {
		showBitmap((Bitmap)result, url);
	}
}
