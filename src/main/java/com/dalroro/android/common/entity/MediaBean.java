/*
 * Plain public fields, each null until the caller sets it.
 */
package com.dalroro.android.common.entity;

/**
 * A local file to upload as one multipart file part.
 */
public class MediaBean {
	public String contentType;
	public String extension;
	public String filePath;
}
