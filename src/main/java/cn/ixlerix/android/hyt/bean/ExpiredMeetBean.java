/*
 * One past conference in a list, holding an id, a title and a picture.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 往届会议
 */
public class ExpiredMeetBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public String title;
	public String pic;
}
