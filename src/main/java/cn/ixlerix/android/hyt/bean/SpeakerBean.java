/*
 * One speaker of an agenda item, linked to the guest by gid, with the same per-platform nicknames
 * that GuestBean has.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 日程的演讲者
 */
public class SpeakerBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public long agendaId;
	/**
	 * 嘉宾id
	 */
	public long gid;
	public String name;
	public String mode;
	public int num;
	public String avator;
	public String note;
	/**
	 * 1 主持人
	 */
	public int role;
	public int status;
	public String sinaNickName;
	public String qqNickName;
	public String wyNickName;
}
