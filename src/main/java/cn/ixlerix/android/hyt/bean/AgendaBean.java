/*
 * One agenda item, serializable together with its speaker list; SpeakerBean is serializable too,
 * so a whole agenda can be written.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 日程
 */
public class AgendaBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public long cid;
	/**
	 * 所属议题id
	 */
	public long subjectId;
	public String name;
	/**
	 * yyyy-MM-dd
	 */
	public String date;
	/**
	 * HH:mm
	 */
	public String beginTime;
	public String endTime;
	public String note;
	public String venue;
	public long venueId;
	/**
	 * 分区的id
	 */
	public long profileAreaId;
	public int status;
	public List<SpeakerBean> speakers;
}
