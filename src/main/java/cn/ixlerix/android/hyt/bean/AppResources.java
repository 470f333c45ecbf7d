/*
 * Serializable holder for a conference's header and welcome-page values, keyed by its own id and
 * the conference id.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 会议资源
 */
public class AppResources implements Serializable {
	private static final long serialVersionUID = 7586500008963330332L;
	public long id;
	/**
	 * 会议id
	 */
	public long cid;
	/**
	 * 页眉
	 */
	public String header;
	/**
	 * 欢迎页
	 */
	public String welcome;
}
