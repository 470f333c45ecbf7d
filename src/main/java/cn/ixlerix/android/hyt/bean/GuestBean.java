/*
 * One guest with profile fields and a nickname for each weibo platform; isChecked holds the list's
 * selection state on the bean itself.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 嘉宾
 */
public class GuestBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public long cid;
	public String name;
	public String pinyin;
	public String company;
	public String postion;
	public String summary;
	public String website;
	public String avator;
	public String sinaWeibo;
	public String sinaNickName;
	public String qqWeibo;
	public String qqNickName;
	public String wyWeibo;
	public String wyNickName;
	public String email;
	public String note;
	public String mode;
	public int status;
	/**
	 * 列表中是否被选中
	 */
	public boolean isChecked;

	/**
	 * The guest's nickname on weibo type 1 (Sina), 2 (Tencent) or 3 (163); null for other types.
	 */
	public String getWeiBoName(int weiboType) {
		// The types match WeiboOfficBean.type; for example, 2 returns qqNickName and 4 returns
		// null.
		switch (weiboType) {
		case 1:
			return sinaNickName;
		case 2:
			return qqNickName;
		case 3:
			return wyNickName;
		default:
			return null;
		}
	}
}
