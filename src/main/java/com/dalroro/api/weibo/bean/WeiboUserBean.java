/*
 * A plain serializable bean with public fields for the author of a wall weibo.
 */
package com.dalroro.api.weibo.bean;

import java.io.Serializable;

/**
 * Author of a conference wall weibo, filled from the server's "weiboUser" object by field name.
 */
public class WeiboUserBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String nick;
	public String head;
	/**
	 * uid is kept as a string.
	 */
	public String uid;
	public String username;
	/** Whether the signed-in user already follows this author; set to true after a follow. */
	public boolean hasAttention;
}
