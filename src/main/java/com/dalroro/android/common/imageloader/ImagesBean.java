/*
 * Immutable; findByUrl builds it from the row's id and path, and ImageLoadTask reads only the
 * path.
 */
package com.dalroro.android.common.imageloader;

/**
 * One row of the ImageCache index: a downloaded image's local file.
 */
public class ImagesBean {
	private final long id;
	private final String path;

	public ImagesBean(long id, String path) {
		this.id = id;
		this.path = path;
	}

	public long getId() {
		return id;
	}

	public String getPath() {
		return path;
	}
}
