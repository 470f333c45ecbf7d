/*
 * One conference document entry with its name, size and url.
 */
package cn.ixlerix.android.hyt.bean;

/**
 * 会议资料
 */
public class ConferenceFileBean {
	public String name;
	/**
	 * 字节数
	 */
	public long size;
	public String url;
}
