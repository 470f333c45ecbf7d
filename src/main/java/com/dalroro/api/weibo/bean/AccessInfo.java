/*
 * An immutable pair of an access token and an absolute expiry time in epoch milliseconds. Despite
 * its name, expiresIn holds a point in time, not a duration.
 */
package com.dalroro.api.weibo.bean;

/**
 * A bound weibo account's access token and the moment it expires (epoch milliseconds). An empty
 * token means the weibo is not bound.
 */
public class AccessInfo {
	private final String accessToken;
	/**
	 * WeiboConfig.isExistWeibo compares this value with System.currentTimeMillis().
	 */
	private final long expiresIn;

	public AccessInfo(String accessToken, long expiresIn) {
		this.accessToken = accessToken;
		this.expiresIn = expiresIn;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getExpiresIn() {
		return expiresIn;
	}
}
