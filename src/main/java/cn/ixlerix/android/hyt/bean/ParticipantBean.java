/*
 * One participant profile: contact fields and six counts, as the server sends them.
 */
package cn.ixlerix.android.hyt.bean;

/**
 * 参会者资料
 */
public class ParticipantBean {
	public String avator;
	public String name;
	public String postion;
	public String company;
	public String tel;
	public String qq;
	public String wxNo;
	public String email;
	public int eventNum;
	public int guestNum;
	public int friendNum;
	public int sameEventNum;
	public int sameGuestNum;
	public int sameFriendNum;
}
