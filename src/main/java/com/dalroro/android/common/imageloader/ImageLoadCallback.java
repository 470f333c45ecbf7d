package com.dalroro.android.common.imageloader;

/**
 * Another name for ImageCallback, which ImageLoader takes.
 */
public interface ImageLoadCallback extends ImageCallback {
}
