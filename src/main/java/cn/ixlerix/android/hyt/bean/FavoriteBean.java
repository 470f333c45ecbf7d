/*
 * One saved favorite, which points at its item through sourceid and type.
 */
package cn.ixlerix.android.hyt.bean;

/**
 * 收藏
 */
public class FavoriteBean {
	public int id;
	public long cid;
	/**
	 * 被收藏的日程、嘉宾或展商的id
	 */
	public long sourceid;
	/**
	 * 1 日程, 2 嘉宾, 3 展商
	 */
	public int type;
	public String dateTime;
}
