/*
 * Image loader callback that sets the loaded image as the background of one view. The image is
 * cast to Drawable, so another image type would throw ClassCastException, and a null view or image
 * leaves the background unchanged.
 */
package cn.ixlerix.android.hyt.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dalroro.android.common.imageloader.ImageCallback;

class ViewBackgroundCallback implements ImageCallback {
    ViewBackgroundCallback(MainView mainView, View view) {
        this.mainView = mainView;
        this.view = view;
    }

    final MainView mainView;
    final View view;

    public void setViewBackground(Drawable drawable, String imageUrl) {
        if(this.view != null && drawable != null) {
            this.view.setBackgroundDrawable(drawable);
        }

    }

    @Override
    public void imageLoaded(Object image, String imageUrl) {
        this.setViewBackground((Drawable)image, imageUrl);
    }
}
