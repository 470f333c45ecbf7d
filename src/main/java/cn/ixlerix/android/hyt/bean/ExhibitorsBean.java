package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 展商. An id of -1 marks a group header whose pingyin is the group's initial.
 */
public class ExhibitorsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public long cid;
	public String name;
	/**
	 * 展位号
	 */
	public String boothSN;
	public String pingyin;
	public int seq;
	public String logo;
	/**
	 * 类型 ids, each between commas, e.g. ",1,2,"
	 */
	public String type;
	public String contact;
	public String website;
	public String email;
	public String note;
	public int status;
}
