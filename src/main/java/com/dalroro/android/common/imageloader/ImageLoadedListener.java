package com.dalroro.android.common.imageloader;

/**
 * Another name for ImageCallback, which ImageLoader takes.
 */
public interface ImageLoadedListener extends ImageCallback {
}
