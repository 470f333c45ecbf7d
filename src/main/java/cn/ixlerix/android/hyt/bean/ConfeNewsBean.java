/*
 * One conference news entry holding an id, a title and the time text.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 会议新闻
 */
public class ConfeNewsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public String title;
	public String time;
}
