/*
 * One conference page, serializable, holding its html text.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 会议下发的网页, 按名称查找
 */
public class HtmlBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public long cid;
	public String name;
	public String html;
	public int status;
}
