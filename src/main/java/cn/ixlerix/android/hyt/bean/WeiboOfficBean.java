/*
 * One official conference weibo account; type picks the platform whose display name getWeiboName
 * returns.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 会议官方微博
 */
public class WeiboOfficBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public long cid;
	public String screenName;
	public String uid;
	public String location;
	public String avator;
	/**
	 * 1 新浪, 2 腾讯, 3 网易
	 */
	public int type;
	public int num;
	public int status;

	/**
	 * Display name of weibo platform 1, 2 or 3; "" for other types.
	 */
	public static String getWeiboName(int type) {
		// For example, 2 gives 腾讯微博, while 0 or 4 gives the empty string, never null.
		switch (type) {
		case 1:
			return "新浪微博";
		case 2:
			return "腾讯微博";
		case 3:
			return "网易微博";
		default:
			return "";
		}
	}
}
