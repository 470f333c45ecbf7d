/*
 * Serializable holder for one app listing: id, name, logo image address, URL and note; toString
 * prints every field.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 软件
 * 
 * 
 */
public class SoftBean implements Serializable {

	private static final long serialVersionUID = -4479929706906225442L;
	/**
	 * 主键
	 */
	public long id;
	/**
	 * 名称
	 */
	public String name;
	/**
	 * 图片地址
	 */
	public String logo;

	/**
	 * 地址
	 */
	public String url;
	/**
	 * 简介
	 */
	public String note;

	@Override
	public String toString() {
		return "SoftBean [id=" + id + ", name=" + name + ", logo=" + logo
				+ ", url=" + url + ", note=" + note + "]";
	}

}
