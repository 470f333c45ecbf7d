/*
 * Serializable holder for one comment: commenter id, name, portrait, content and time, with
 * getSendDate giving the time as display text.
 */
package cn.ixlerix.android.hyt.bean;

import com.dalroro.android.common.utils.DateUtils;

import java.io.Serializable;

/**
 * 评论
 */
public class CommentBean implements Serializable {
	private static final long serialVersionUID = -5704462111978127545L;
	/**
	 * 评论id
	 */
	public long id;
	/**
	 * 评论用户id
	 */
	public String publUid;
	/**
	 * 用户名称
	 */
	public String name;
	/**
	 * 头像
	 */
	public String portrait;
	/**
	 * 评论内容
	 */
	public String content;
	/**
	 * 时间
	 */
	public String time;

	/**
	 * 日期转化
	 * 
	 * @return 转化后的时间
	 */
	public String getSendDate() {
		String date = null;
		// A null or empty time returns null here, unlike the space or empty string of the other
		// beans' date helpers, so callers must check for null.
		if (time == null || time.length() == 0)
			return date;
		date = DateUtils.toDisplayTime(time);
		return date;
	}
}
