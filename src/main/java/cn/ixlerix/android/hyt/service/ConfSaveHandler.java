/*
 * Base for turning a downloaded conference JSON document into a conference bean and storing it;
 * subclasses supply the storage (saveHoleConference, copyDb) and the per-conference parse. The
 * public parseConfe(long, String) parses the text, takes its "data" object, hands it to the
 * abstract parseConfe(long, JSONObject), then stamps the result with the document's top-level
 * lastTime. parseBaseConfData is a helper a subclass can call from its own parse to fill the lists
 * shared by all conferences. AppInitService uses copyDb for database files and parseConfe followed
 * by saveHoleConference for JSON files.
 */
package cn.ixlerix.android.hyt.service;

import android.content.Context;

import cn.ixlerix.android.hyt.bean.AgendaBean;
import cn.ixlerix.android.hyt.bean.AlertMsgBean;
import cn.ixlerix.android.hyt.bean.BoothBean;
import cn.ixlerix.android.hyt.bean.ConferenceBean;
import cn.ixlerix.android.hyt.bean.ContactInforBean;
import cn.ixlerix.android.hyt.bean.ExhibitorsBean;
import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.bean.HtmlBean;
import cn.ixlerix.android.hyt.bean.MeetServiceBean;
import cn.ixlerix.android.hyt.bean.SpeakerBean;
import cn.ixlerix.android.hyt.bean.SubjectBean;
import cn.ixlerix.android.hyt.bean.TypesBean;
import cn.ixlerix.android.hyt.bean.WeiXinBean;
import cn.ixlerix.android.hyt.bean.WeiboOfficBean;

import com.dalroro.android.common.utils.CustomException;
import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.utils.JsonUtils;
import com.dalroro.android.common.utils.Logger;

import org.json.JSONObject;

public abstract class ConfSaveHandler<T extends ConferenceBean> {
	
	/**
	 * 保存一个会议相关的所有数据
	 * 
	 * @param confe
	 * @param context
	 * @param updateTime
	 * @param isUpdate
	 * @return
	 */
	public abstract boolean saveHoleConference(T confe, Context context, String updateTime, boolean isUpdate);
	
	/**
	 * 复制静态数据库文件到手机的数据库中
	 * @param context
	 * @param dbPath
	 * @param isNewCopy 是否是最新复制的
	 * @return
	 */
	public abstract boolean copyDb(Context context, String dbPath, boolean isNewCopy);
	
	/**
	 * 解析会议的相关数据，子类会继承这个
	 * @param confid
	 * @param jsonObj
	 */
	protected abstract T parseConfe(long confid, JSONObject jsonObj);
	
	/** 解析会议的基本数据，大部分有关会议的实体在这里获取 */
	protected void parseBaseConfData(JSONObject jsonObj, ConferenceBean conference) throws CustomException, IllegalAccessException, InstantiationException{
		// Each list is read from a fixed JSON key that does not always match the field name (for
		// example "service" fills services, "linkPhones" fills contactinfors, "areaAlterList"
		// fills alertMsgs); exceptions from the JsonUtils calls propagate to the caller.
		Logger.info("ConfSaveHandler", ">>>>>> begin parseBaseConfData <<<<<");
		conference.agendaList = JsonUtils.toBeanList(
				JsonUtils.getJSONArray(jsonObj, "agendaList"),
						AgendaBean.class);
		conference.agendaSpeakerList = JsonUtils.toBeanList(
				JsonUtils.getJSONArray(jsonObj, "agendaSpeakerList"),
						SpeakerBean.class);
		conference.guestList = JsonUtils.toBeanList(
				JsonUtils.getJSONArray(jsonObj, "guestList"),
						GuestBean.class);
		conference.subjectList = JsonUtils.toBeanList(
				JsonUtils.getJSONArray(jsonObj, "subjectList"),
						SubjectBean.class);
		
		conference.venueList = JsonUtils.toBeanList(JsonUtils.getJSONArray(jsonObj, "venueList"), BoothBean.class);

		conference.services = JsonUtils.toBeanList(
				 JsonUtils.getJSONArray(jsonObj, "service"),
				 MeetServiceBean.class);
		
		conference.contactinfors = JsonUtils.toBeanList(
				 JsonUtils.getJSONArray(jsonObj, "linkPhones"),
				 ContactInforBean.class);
		
		conference.weiboOffics = JsonUtils.toBeanList(JsonUtils.getJSONArray(jsonObj, "officWeibo"), WeiboOfficBean.class);
		conference.exhibitors = JsonUtils.toBeanList(JsonUtils.getJSONArray(jsonObj, "exhibitorList"), ExhibitorsBean.class);
		conference.linkMe = JsonUtils.getString(jsonObj, "linkMe");
		conference.htmlList = JsonUtils.toBeanList(JsonUtils.getJSONArray(jsonObj, "htmlList"), HtmlBean.class);
		conference.typeList = JsonUtils.toBeanList(JsonUtils.getJSONArray(jsonObj, "appUserTypeList"), TypesBean.class);
		conference.alertMsgs = JsonUtils.toBeanList(JsonUtils.getJSONArray(jsonObj, "areaAlterList"), AlertMsgBean.class);
		JSONObject jsonObject = JsonUtils.getJSONObject(jsonObj, "wxInteract");
		// wxList is assigned only when "wxInteract" is present; otherwise the field keeps whatever
		// value it had.
		if(jsonObject != null)
			conference.wxList = JsonUtils.toBeans(jsonObject, WeiXinBean.class);
		Logger.info("ConfSaveHandler", ">>>>>> end parseBaseConfData <<<<<");
	}
	
	/**
	 * 解析会议并关联相关的所有信息
	 * @param confid
	 * @param jsonStr
	 * @return
	 */
	public T parseConfe(long confid, String jsonStr){
		// Returns null when the text does not parse as an object or has no "data" object.
		JSONObject jsonObj = JsonUtils.toJSONObject(jsonStr);
		if(jsonObj == null) return null;
		JSONObject dataObj = JsonUtils.getJSONObject(jsonObj, "data");
		if(dataObj == null) return null;
		
		T conference = null;
		//最新数据更新时间
		String lastTime = JsonUtils.getString(jsonObj, "lastTime");
		if(lastTime == null || lastTime.equals("")){
			lastTime = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
		}
		
		try {
			// If the subclass parse throws, the assignment never happens, so the method returns
			// null and the caller reports -500.
			conference = parseConfe(confid, dataObj);
			if(conference != null){
				//更新时间
				conference.setUpdateTime(lastTime);
			}
		} catch (Exception e) {
			// 解析失败时返回已得到的结果
		}
		
		return conference;
	}
}
