/*
 * Delivers an asynchronously loaded image to the row that requested it and hides that row's
 * progress bar.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalroro.android.common.imageloader.ImageLoadCallback;

class WorkImageCallback implements ImageLoadCallback {

  final ExpiredMeetAdapter adapter;
  final ImageView          imageView;
  final ProgressBar        progressBar;

  WorkImageCallback(ExpiredMeetAdapter formsAdapter, ImageView image, ProgressBar progressBar) {
    this.adapter = formsAdapter;
    this.imageView = image;
    this.progressBar = progressBar;
  }

  public void showImage(Drawable image, String imgId) {
    // A null drawable leaves the current image in place, but the progress bar is still hidden, so
    // the spinner stops either way.
    if (imageView != null && image != null) {
      imageView.setImageDrawable(image);
    }
    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void imageLoaded(Object image, String imageId) {
    // The loader hands over an Object, which is cast here to Drawable.
    this.showImage((Drawable)image, imageId);
  }
}
