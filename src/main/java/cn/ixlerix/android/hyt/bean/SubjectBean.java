/*
 * Serializable holder for one agenda topic in a conference: name, note, begin and end times, begin
 * date, type, headcount, area id, speaker id, hall fields and validity status. toString returns
 * only the name, so widgets rendering by toString show it.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 议题
 * 
 */
public class SubjectBean implements Serializable{
	private static final long serialVersionUID = 3236451553757785212L;
	/**
	 * 议题id
	 */
	public long id;
	/**
	 * cid.
	 */
	public long cid;
	/**
	 * 议题名
	 */
	public String name;
	/**
	 * 所属概要
	 */
	public String note;
	/**
	 * 开始时间
	 */
	public String beginTime;
	/**
	 * 结束时间
	 */
	public String endTime;
	
	/**
	 * 类型
	 */
	public String type;
	/**
	 * 人数
	 */
	public int num;
	/**
	 * Kept apart from beginTime and endTime.
	 */
	public String beginDate;
	
	/**
	 * 分区的id
	 */
	public long profileAreaId;
	/**
	 * 演讲人
	 */
	public long guestIds;
	
	/**
	 * A text field alongside venueName and the deprecated venueId.
	 */
	public String venue;
	/**
	 * venueId.
	 */
	@Deprecated
	public long venueId;
	/**
	 * 展馆名
	 */
	public String venueName;
	/**
	 * 是否有效
	 */
	public int status;
	
	public String timeTmp;
	
	@Override
	public String toString() {
		return name;
	}
	
	
}
