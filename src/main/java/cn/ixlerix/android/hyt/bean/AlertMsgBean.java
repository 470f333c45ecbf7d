/*
 * Serializable holder for one message tied to a conference id, with its send type, content,
 * validity status and push flag; toString shows only the send type and push flag.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 消息
 *
 */
public class AlertMsgBean implements Serializable{
	private static final long serialVersionUID = -1793096988716594541L;
	/**
	 * 消息id
	 */
	public long id;
	/**
	 * 会议ID
	 */
	public long cid;
	/**
	 * 发送类型
	 */
	public int dist;
	/**
	 * 消息内容
	 */
	public String content;
	/**
	 * 是否有效
	 */
	public int status;
	/**
	 * 是否推送
	 */
	public int isNoity;
	
	@Override
	public String toString() {
		return "AlertMsgBean [dist=" + dist + ", isNoity=" + isNoity +"]";
	}
}
