/*
 * Serializable holder for one WeChat account in a conference: name, avatar, account number,
 * public-account link, tip, validity status and an HTML field.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 微信
 * 
 * 
 */
public class WeiXinBean implements Serializable {
	private static final long serialVersionUID = 8060829970485150131L;
	/**
	 * 主键
	 */
	public long id;
	/**
	 * 会议id
	 */
	public long cid;
	/**
	 * 微信名称
	 */
	public String wxName;
	/**
	 * 照片
	 */
	public String avator;
	/**
	 * 微信号
	 */
	public String wxNo;
	/**
	 * 微信公众号链接
	 */
	public String wxUrl;
	/**
	 * 描述
	 */
	public String tip;
	/**
	 * 是否有效
	 */
	public int status;
	public String html;
}
