/*
 * One announcement record, serializable with all its fields.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 公告
 */
public class AnnounceBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public String message;
	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public String crdate;
	public String url;
}
