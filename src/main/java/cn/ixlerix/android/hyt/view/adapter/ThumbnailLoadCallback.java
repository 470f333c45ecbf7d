/*
 * Image-loader callback that WeiboListAdapter.loadImage creates for each request. imageLoaded
 * casts the result to Drawable and puts it in the target ImageView. When the result is null, it
 * puts the fallback bitmap there instead and logs the URL together with the post's source name.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dalroro.android.common.imageloader.ImageCallback;
import com.dalroro.android.common.utils.Logger;

class ThumbnailLoadCallback implements ImageCallback {

    public void applyDrawable(Drawable dra, String imageUrl) {
        // A null target skips the update, but the completion debug line is still logged.
        if (image != null) {
            if (dra != null) {
                image.setImageDrawable(dra);
            } else {
                image.setImageBitmap(fallbackBitmap);
                Logger.error("loadDrawable", "加载图片失败，url=" + imageUrl + " 微博来源："
                        + sourceName);
            }
        }
        Logger.debug("Image 加载完成", imageUrl);
    }

    @Override
    public void imageLoaded(Object drawable, String imageUrl) {
        // The result arrives as an Object and must be a Drawable or null, or this cast throws.
        applyDrawable((Drawable) drawable, imageUrl);
    }

    final Bitmap fallbackBitmap;
    final String sourceName;
    final ImageView image;
    final WeiboListAdapter owner;

    ThumbnailLoadCallback(WeiboListAdapter weiboListAdapter, ImageView imageView,
                          Bitmap fallbackBitmap, String sourceName) {
        this.owner = weiboListAdapter;
        this.image = imageView;
        this.fallbackBitmap = fallbackBitmap;
        this.sourceName = sourceName;
    }
}
