/*
 * Serializable holder for one exhibitor category in a conference; toString returns only the name,
 * so widgets rendering by toString show it.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 展商类型
 * 
 * 
 */
public class ExhibitorTypeBean implements Serializable {
	private static final long serialVersionUID = 2747475359879385989L;
	/**
	 * 展商类型ID
	 */
	public int id;
	/**
	 * 会议id
	 */
	public long cid;
	/**
	 * 名称
	 */
	public String name;
	/**
	 * 是否有效
	 */
	public int status;
	
	@Override
	public String toString() {
		return name;
	}
}
