/*
 * Serializable holder for one appointment a user posts within a conference: type, content, status,
 * poster name and avatar, and a count. releaseTime turns the stored creation time into display
 * text through DateUtils.toDisplayTime.
 */
package cn.ixlerix.android.hyt.bean;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.DateUtils;

import java.io.Serializable;

/**
 * 约见
 * 
 */
public class AppointmentBean implements Serializable {

	private static final long serialVersionUID = -6088902618722583620L;
	/**
	 * 编号
	 */
	public long id;
	/**
	 * 用户id
	 */
	public long uid;
	/**
	 * 会议ID
	 */
	public long cid;
	/**
	 * 约见类型
	 */
	public int type;
	/**
	 * 约见内容
	 */
	public String content;
	/**
	 * 发布时间
	 */
	public String createDate;
	/**
	 * 状态
	 */
	public int status;
	/**
	 * 名字
	 */
	public String name;
	/**
	 * 头像
	 */
	public String avator;
	/**
	 * 约见数量
	 */
	public int num;

	/**
	 * 日期转化
	 * 
	 * @return 转化后的时间
	 */
	public String releaseTime() {
		// Logs the raw value before the empty check, so a null createDate is logged as the text
		// null.
		Logger.debug("AppointmentBean", "createDate" + createDate);
		// A null or empty createDate returns a single space, not null.
		String time = " ";
		if (createDate == null || createDate.length() == 0) {
			return time;
		}
		time = DateUtils.toDisplayTime(createDate);
		return time;
	}
}
