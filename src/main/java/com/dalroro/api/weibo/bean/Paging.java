/*
 * Page settings for SinaWeiboUtils.viewUserTimeline, which sends all three values to
 * Weibo.userTimeline.
 */
package com.dalroro.api.weibo.bean;

/**
 * Which page of a Sina timeline to fetch: page number from 1, items per page, and optionally only
 * weibos newer than sinceId.
 */
public class Paging {
	private final int page;
	private final int count;
	/**
	 * Stays 0 unless setSinceId is called; page and count are fixed when the object is built.
	 */
	private long sinceId;

	public Paging(int page, int count) {
		this.page = page;
		this.count = count;
	}

	public void setSinceId(long sinceId) {
		this.sinceId = sinceId;
	}

	public int getPage() {
		return page;
	}

	public int getCount() {
		return count;
	}

	public long getSinceId() {
		return sinceId;
	}
}
