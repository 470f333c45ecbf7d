/*
 * A serializable bean whose fields JsonUtils fills by their JSON names.
 */
package com.dalroro.api.weibo.bean;

import java.io.Serializable;

/**
 * A Sina weibo user; the field names are those of the Sina JSON, so JsonUtils fills them.
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	long id;
	String screen_name;
	String name;
	String description;
	String profile_image_url;

	public long getId() {
		return id;
	}

	public String getScreenName() {
		return screen_name;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * getProfileImageUrl and getProfile_image_url both return the same field.
	 */
	public String getProfileImageUrl() {
		return profile_image_url;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}
}
