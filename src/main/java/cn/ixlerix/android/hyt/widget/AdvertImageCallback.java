/*
 * Passes a picture ImageLoader delivered later, with its url, to MyAdview.showLoaded, which shows
 * it only while that advert is still current.
 */
package cn.ixlerix.android.hyt.widget;

import android.graphics.drawable.Drawable;

import com.dalroro.android.common.imageloader.ImageCallback;

/**
 * Hands an advert picture loaded in the background to the banner.
 */
class AdvertImageCallback implements ImageCallback {

	final MyAdview adview;

	AdvertImageCallback(MyAdview adview) {
		this.adview = adview;
	}

	@Override
	public void imageLoaded(Object image, String url) {
		adview.showLoaded((Drawable) image, url);
	}
}
