/*
 * Serializable holder for one address tied to a conference id, with city, validity status and
 * latitude and longitude kept as strings; toString prints only the coordinates.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 地址
 *
 */
public class AddressBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 地址id
	 */
	public long id;
	/**
	 * 会议id
	 */
	public long cid;
	/**
	 * 地址
	 */
	public String address;
	/**
	 * 城市
	 */
	public String city;
	/**
	 * 是否有效
	 */
	public int status;
	/**
	 * 纬度
	 */
	public String lat;
	/**
	 * 经度
	 */
	public String lng;

	@Override
	public String toString() {
		return "AddressBean [lng=" + lng
				+ ", lat=" + lat  + "]";
	}
}
