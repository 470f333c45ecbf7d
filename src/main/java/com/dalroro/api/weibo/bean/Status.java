/*
 * A serializable bean whose fields JsonUtils fills by their JSON names, including a nested User
 * and a nested Status. getCreatedAt parses created_at on every call instead of storing a Date.
 */
package com.dalroro.api.weibo.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A Sina weibo; the field names are those of the Sina JSON, so JsonUtils fills them.
 */
public class Status implements Serializable {
	private static final long serialVersionUID = 1L;
	long id;
	String text;
	/** Sina's time text, e.g. "Sat Dec 12 10:05:00 +0800 2026" */
	String created_at;
	String thumbnail_pic;
	String original_pic;
	User user;
	/**
	 * The reposted weibo as a nested Status, or null when the JSON has none.
	 */
	Status retweeted_status;

	public long getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	/**
	 * The time of created_at, or null when it is missing or not in Sina's format.
	 */
	public Date getCreatedAt() {
		if (created_at == null) {
			return null;
		}
		try {
			// Locale.US lets day and month names such as "Sat" and "Dec" parse whatever the
			// phone's language. For example, "Sat Dec 12 10:05:00 +0800 2026" gives that instant
			// at UTC+8. A new formatter is made on each call, so no formatter is shared between
			// threads.
			return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(created_at);
		} catch (Exception e) {
			return null;
		}
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public String getOriginal_pic() {
		return original_pic;
	}

	public User getUser() {
		return user;
	}

	public Status getRetweeted_status() {
		return retweeted_status;
	}
}
