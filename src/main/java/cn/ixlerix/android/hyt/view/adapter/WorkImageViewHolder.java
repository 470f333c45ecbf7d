/*
 * Holds the image, caption and progress bar of one work image row.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The more row creates one but fills none of its fields.
 */
class WorkImageViewHolder {
  ImageView image;
  TextView  description;
  ProgressBar progressBar;

}
