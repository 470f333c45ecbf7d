/*
 * Receives an image load result and puts the drawable into the ImageView given at construction. It
 * logs an error when the result is null and writes a debug line in every case.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dalroro.android.common.imageloader.ImageLoadListener;
import com.dalroro.android.common.utils.Logger;

class ImageViewCallback implements ImageLoadListener
{
	final AppShareAdapter owner;
	final ImageView imageView;

    ImageViewCallback(AppShareAdapter owner, ImageView view)
    {
		this.owner = owner;
		this.imageView = view;
	}

	public void showImage(Drawable drawable, String uri)
	{
		ImageView tmpView = imageView;
		if(tmpView != null)
		{
			if(drawable != null)
			{
				tmpView.setImageDrawable(drawable);
			}else{
				Logger.error("GuesterListAdapter ", "加载图片失败，url="+uri);
			}
		}
		Logger.debug("Image 加载完成", uri);	
	}

	@Override
	public void imageLoaded(Object imageDrawable, String imageUrl)
	{
		// The result arrives as an Object and is cast to Drawable, so a non-Drawable result would
		// throw ClassCastException.
		showImage((Drawable)imageDrawable, imageUrl);
	}
}
