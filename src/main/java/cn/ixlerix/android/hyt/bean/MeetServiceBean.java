/*
 * One conference service page with its title, html and num.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 会议服务
 */
public class MeetServiceBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public long cid;
	public String title;
	public String html;
	public int num;
	public int status;
}
