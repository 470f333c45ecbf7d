/*
 * A plain serializable bean with public fields and nested authors and reposts.
 */
package com.dalroro.api.weibo.bean;

import java.io.Serializable;

/**
 * One weibo of the conference wall (ApiClient.getMeetWeibos), filled from the server's JSON by
 * field name.
 */
public class WeiboBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/** Id of the weibo on its own service, the target of a comment or repost. */
	public long sourceid;
	/** 1 Sina, 2 Tencent, 3 NetEase */
	public int weiboType;
	public String text;
	/** "yyyy-MM-dd HH:mm" or with seconds */
	public String strCreateAt;
	/**
	 * thumbnailPic, bmiddlePic and originalPic are kept as the server sends them.
	 */
	public String thumbnailPic;
	public String bmiddlePic;
	public String originalPic;
	/**
	 * The author of this weibo; see WeiboUserBean.
	 */
	public WeiboUserBean weiboUser;
	/** The reposted weibo, or null. */
	public WeiboBean retweetedStatus;
}
