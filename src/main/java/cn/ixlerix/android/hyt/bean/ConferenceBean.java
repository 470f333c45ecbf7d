/*
 * Serializable aggregate for one conference: its details and contact channels, plus lists of
 * guests, messages, agenda, subjects, halls, services, exhibitors, contacts, speakers, types,
 * Weibo accounts, addresses and HTML pages, a WeiXinBean, AppResources and the area reservation
 * time rules. updateTime is private and filled lazily: the first getUpdateTime call with nothing
 * set stamps the current time and keeps it.
 */
package cn.ixlerix.android.hyt.bean;

import com.dalroro.android.common.utils.DateUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 会议
 */
public class ConferenceBean implements Serializable {
	private static final long serialVersionUID = -5768366956777868015L;
	/**
	 * id
	 */
	public long id;
	/**
	 * 会议名称
	 */
	public String title;
	/**
	 * 开始时间
	 */
	public String beginTime;
	/**
	 * 结束时间
	 */
	public String endTime;
	/**
	 * 会议简介
	 */
	public String summary;
	/**
	 * 会议所需天数
	 */
	public int days;
	/**
	 * 会议状态
	 */
	public int status;
	/**
	 * 网址
	 */
	public String website;
	/**
	 * 邮箱
	 */
	public String email;
	/**
	 * 地址
	 */
	public String linkMe;
	/**
	 * 电话
	 */
	public String tele;
	/**
	 * 地图
	 */
	public String mapUrl;
	/**
	 * 微博
	 */
	public String weibo;
	/**
	 * 微吧
	 */
	public String weiboTopics;
	public String shareContent;
	public String lastTime;

	public boolean firstTag = false;
	
	public String logo;
	
	public List<GuestBean> guestList;
	public List<AlertMsgBean> alertMsgs;
	public List<AgendaBean> agendaList;
	public List<SubjectBean> subjectList;
	/**
	 * Holds BoothBean, the hall type, not VenueBean.
	 */
	public List<BoothBean> venueList;
	public List<MeetServiceBean> services;
	public List<ExhibitorsBean> exhibitors;
	public List<ContactInforBean> contactinfors;
	public List<SpeakerBean> agendaSpeakerList;
	public List<TypesBean> typeList;
	public WeiXinBean wxList;
	public List<WeiboOfficBean> weiboOffics;
	public List<AddressBean> addressList;
	public AppResources appRes;
	public List<HtmlBean> htmlList;
	/**
	 * 区域预约时间规则 开始时间
	 */
	public String areaAlterBeginDate;
	/**
	 * 区域预约时间规则 开始时间
	 */
	public String areaAlterBeginTime;
	/**
	 * 区域预约时间规则 结束时间
	 */
	public String areaAlterEndDate;
	/**
	 * 区域预约时间规则 结束时间
	 */
	public String areaAlterEndTime;
	/**
	 * 区域预约时间规则 间隔时间
	 */
	public int areaAlterIntervalTime;
	
	/**
	 * Stays null until set or first read through getUpdateTime.
	 */
	private String updateTime;

	/**
	 * 获取更新时间，未设置时取当前时间
	 */
	public String getUpdateTime() {
		// The stamp is stored, so later reads return the same time rather than a fresh one;
		// setUpdateTime(null) clears it and the next read stamps again.
		if(updateTime == null){
			// Year-month-day and 24-hour hours:minutes:seconds, the same pattern LogBean uses for
			// optime.
			updateTime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
		}
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	
}
