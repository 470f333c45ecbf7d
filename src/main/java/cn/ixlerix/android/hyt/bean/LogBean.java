/*
 * Holds one user action log entry and, unlike the other beans here, is not Serializable. optime is
 * private and lazy: getOptime stamps the current time on the first read when unset and keeps it.
 */
package cn.ixlerix.android.hyt.bean;

import com.dalroro.android.common.utils.DateUtils;

/**
 * 日志
 */

public class LogBean {
	/**
	 * 主键
	 */
	public long id;
	/**
	 * 用户日志的id
	 */
	public long sid;
	/**
	 * 动作
	 */
	public String action;
	/**
	 * 日志的类型
	 */
	public int dataType;
	/**
	 * 数据Id
	 */
	public long dataId;
	/**
	 * 操作时间
	 */
	private String optime;
	/**
	 * 备注
	 */
	public String notes;
	/**
	 * 操作用户
	 */
	public String uid;

	public LogBean() {
	}

	/**
	 * Leaves id at zero and optime null, so an entry built here gets its time when first read, not
	 * when constructed.
	 */
	public LogBean(long sid, String action, int dataType, long dataId,
			String notes, String uid) {
		super();
		this.sid = sid;
		this.action = action;
		this.dataType = dataType;
		this.dataId = dataId;
		this.notes = notes;
		this.uid = uid;
	}

	public String getOptime() {
		// Once stamped, repeated reads return the same value; setOptime(null) makes the next read
		// stamp again.
		if (optime == null) {
			optime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
		}
		return optime;
	}

	public void setOptime(String optime) {
		this.optime = optime;
	}

}
