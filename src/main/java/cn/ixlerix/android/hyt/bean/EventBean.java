/*
 * One on-site event record, serializable with all its fields.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 现场活动
 */
public class EventBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public long cid;
	public String title;
	/**
	 * yyyy-MM-dd HH:mm
	 */
	public String startTime;
	public String endTime;
	public String addres;
	public String note;
	public String type;
	public String url;
	/**
	 * 收藏时间
	 */
	public String dateTime;
}
