/*
 * Applause, hiss and flower totals for one agenda item or guest, alongside the counts cast from
 * this device.
 */
package cn.ixlerix.android.hyt.bean;

/**
 * 鼓掌、嘘声、献花数
 */
public class ApplauseBean {
	public long id;
	public long cid;
	public int hand;
	public int hiss;
	public int flow;
	/**
	 * 本机已投的次数
	 */
	public int local_hand;
	public int local_hiss;
	public int local_flow;
	/**
	 * 1 日程, 2 嘉宾
	 */
	public int type;
}
