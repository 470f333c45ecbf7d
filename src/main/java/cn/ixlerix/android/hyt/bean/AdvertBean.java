/*
 * A serializable record of one advert as the server describes it.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 广告
 */
public class AdvertBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	/**
	 * 点击打开的地址
	 */
	public String url;
	/**
	 * 广告图片地址
	 */
	public String pic;
}
