/*
 * One conference contact phone entry, serializable as a whole.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 联系电话
 */
public class ContactInforBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public long cid;
	public String name;
	public String phone;
	/**
	 * 分机
	 */
	public String extPhone;
	public int status;
}
