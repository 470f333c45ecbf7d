/*
 * Receives an asynchronously loaded image and puts the drawable into the target ImageView. A null
 * drawable keeps the current image and logs the url; every call traces completion.
 */
package cn.ixlerix.android.hyt.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dalroro.android.common.imageloader.ImageLoadCallback;
import com.dalroro.android.common.utils.Logger;

class GuesterImageCallback implements ImageLoadCallback {
	final GuesterInfoView guesterInfoView;
	final ImageView imageView;

	GuesterImageCallback(GuesterInfoView guesterInfoView,
			ImageView imageView) {
		this.guesterInfoView = guesterInfoView;
		this.imageView = imageView;
	}

	@Override
	public void imageLoaded(Object obj, String url) {
		// obj must be a Drawable or null, or the cast throws.
		Drawable imageDrawable = (Drawable) obj;
		if (imageView != null) {
			if (imageDrawable != null) {
				imageView.setImageDrawable(imageDrawable);
			} else {
				Logger.log("",
						"GuesterListAdapter 加载图片失败，url=" + url);
			}
		}
		Logger.trace("Image 加载完成", url);
	}
}
