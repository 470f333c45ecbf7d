/*
 * Details of one past conference: its name, note and picture.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 往届会议详情
 */
public class ExpiredMeetInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String note;
	public String pic;
}
