/*
 * One chat message between two users; isLeft decides whether it is placed left or right.
 */
package cn.ixlerix.android.hyt.bean;

/**
 * 对话消息
 */
public class AppointmentChatBean {
	public long id;
	public long fromUid;
	public long toUid;
	public String content;
	public String createDate;
	public long updateTime;

	public long getUpdateTime() {
		return updateTime;
	}

	/**
	 * A message sent by someone other than the current user is shown on the left.
	 */
	public boolean isLeft(long currentUserId) {
		// For example, fromUid 7 with current user 7 gives false, so the message shows on the
		// right.
		return fromUid != currentUserId;
	}
}
