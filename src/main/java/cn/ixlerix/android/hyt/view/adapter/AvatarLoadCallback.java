/*
 * Image-loader callback that puts a loaded drawable into an avatar ImageView. When the drawable is
 * null, it puts the fallback bitmap there instead and logs an error with the URL. The completion
 * debug line is logged in every case, even when there is no view.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dalroro.android.common.imageloader.ImageCallback;
import com.dalroro.android.common.utils.Logger;

class AvatarLoadCallback
    implements ImageCallback {
    public void applyDrawable(Drawable dra, String imageUrl) {
        if(avatar != null) {
            if(dra != null) {
                avatar.setImageDrawable(dra);
            } else {
                avatar.setImageBitmap(fallbackBitmap);
                Logger.error("loadDrawable", "加载图片失败，url=" + imageUrl);
            }
        }
        Logger.debug("Image 加载完成",imageUrl);
    }

    @Override
    public void imageLoaded(Object drawable, String imageUrl) {
        // The loader delivers an Object, which must be a Drawable or null, or this cast throws.
        applyDrawable((Drawable)drawable, imageUrl);
    }

    final Bitmap fallbackBitmap;
    final ImageView avatar;
    final WeiboAdapter owner;

    AvatarLoadCallback(WeiboAdapter weiboAdapter, ImageView imageView, Bitmap bitmap){
        this.owner = weiboAdapter;
        this.avatar = imageView;
        this.fallbackBitmap = bitmap;
    }
}
