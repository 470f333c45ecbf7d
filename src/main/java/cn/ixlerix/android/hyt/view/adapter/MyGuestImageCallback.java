/*
 * Receives the image loader's result for one avatar in MyGuestAdapter and draws it only while the
 * target ImageView still carries the requested URL as its tag.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dalroro.android.common.imageloader.ImageCallback;
import com.dalroro.android.common.utils.Logger;

class MyGuestImageCallback implements ImageCallback {

	final MyGuestAdapter adapter;
	final ImageView imageView;

	MyGuestImageCallback(MyGuestAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	public void showImage(Drawable drawable, String imageUrl) {
		// MyGuestAdapter sets the tag before loading, so a result for a URL the recycled row no
		// longer shows is ignored.
		if(imageView != null && imageUrl != null && imageUrl.equals(imageView.getTag())){
			if (drawable != null) {
				imageView.setImageDrawable(drawable);
			} else {
				Logger.log("", "GuesterListAdapter 加载图片失败，url=" + imageUrl);
			}
		}
		Logger.debug("Image 加载完成", imageUrl);
	}

	@Override
	public void imageLoaded(Object imageBitmap, String imageUrl) {
		// The loader's object is cast to Drawable, so any other result type throws
		// ClassCastException here.
		this.showImage((Drawable) imageBitmap, imageUrl);
	}
}
