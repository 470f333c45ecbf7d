/*
 * Turns downloaded conference JSON into a ConferenceBean, saves it, and can replace the whole
 * local conference database from a packaged asset or a file. parseConfe drives parsing: initConf
 * builds the bean from the "baseinfo" object, then parseBaseConfData fills its lists from
 * top-level arrays. saveHoleConference hands the finished bean to ConferenceDao. copyDb swaps the
 * database file, then reads the newest conference back out of it and records its id and lastTime
 * in the "hyt" preferences and SessionData.
 */
package cn.ixlerix.android.hyt.service;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ixlerix.android.hyt.bean.AddressBean;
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
import cn.ixlerix.android.hyt.db.DbHelper;
import cn.ixlerix.android.hyt.dao.ConferenceDao;
import cn.ixlerix.android.hyt.config.SessionData;

import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.CustomException;
import com.dalroro.android.common.utils.JsonUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.report.ReportAgent;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class CommonConfSaveHandlerImpl extends ConfSaveHandler<ConferenceBean> {
	
	/**
	 * Returns true only when the copy succeeded and the copied database yields a latest
	 * conference; a failed copy or an empty database both give false, and the old file may already
	 * be deleted by then.
	 */
	@Override
	public boolean copyDb(Context context, String assetFileName,boolean isAsserts) {
		// The directory comes from where Android places "db_hyt.db", so the copy lands where
		// DbHelper opens it.
		String targetPath = context.getApplicationContext().getDatabasePath("db_hyt.db").getParent();
    	// 首先判断本地数据库文件夹是否存在，如果不存在要递归创建
    	File appDir = new File(targetPath);
    	if (!appDir.exists()) {
    		appDir.mkdirs();
    	}
    	
		File dbFile = new File(targetPath, "db_hyt.db");			
				
		//先关闭DbHelper的数据库，然后删除数据库文件
		DbHelper helper = new DbHelper(context);
		// Closing the helper before deleteDatabase releases any open handle on the file being
		// replaced.
		helper.close();
		if (dbFile.exists()) {
			if (context.getApplicationContext().deleteDatabase("db_hyt.db")) {
				Logger.info("AppInitService", "删除老数据库文件成功");
			} else {
				Logger.info("AppInitService", "删除老数据库文件失败");
			}
		}
		
		boolean result = false;
		// isAsserts picks the source: true reads assetFileName from the APK assets, false treats
		// it as a filesystem path.
		if(isAsserts){
			result = ActivityUtils.copyFromAssets(context, dbFile, assetFileName);		
		}else{
			result=ActivityUtils.copyFile(new File(assetFileName), dbFile);
		}
		
		if(result){
			// Clearing the report cache and reading the summary happen only after a successful
			// copy, so the summary query runs against the new file.
			ReportAgent.clearCache(context);
			
			ConferenceBean latestConf = new ConferenceDao(context).getLatestConferenceSummary();
			// MainService.queryAndShowTips reads the "confid" written here from the same "hyt"
			// preferences and skips polling while it is below 1.
			SharedPreferences sps = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sps.edit();
			if(latestConf!=null){
				editor.putString("lastTime" , latestConf.lastTime);
				editor.putLong("confid", latestConf.id);
				editor.commit();
				
				SessionData data = SessionData.getInstance(context);
				data.setConfId(latestConf.id);
				
				result = true;
			}else{
				result = false;
			}
		}else{
			result = false;
		}
		
		return result;
	}

	/**
	 * Whenever it returns, the result is non-null: if "baseinfo" is missing, parses to null or
	 * parsing throws, a placeholder bean with the caller's confId and status 3 is returned, so
	 * parseBaseConfData always has a target.
	 */
	protected ConferenceBean initConf(long confId, JSONObject json) {
		JSONObject jsonCf = JsonUtils.getObject(json, "baseinfo");
		ConferenceBean conf = null;
		try {
			conf = JsonUtils.parseBean(jsonCf, ConferenceBean.class);
			
			Logger.debug("AppInitService",">>>>>>>>>>>>>> decodeConfe :confid=" + conf.id);
			
			if(jsonCf!=null && conf!=null){
				List<AddressBean> addrList = JsonUtils.parseList(JsonUtils.getArray(jsonCf,"address"), AddressBean.class);
				conf.addressList = addrList;
			}
			
		} catch (Exception e) {
			Logger.error("CommonConfSaveHandlerImpl", "initConf", e);
		}
		
		if(conf==null){
			conf = new ConferenceBean();
			conf.id = confId;
			conf.status = 3;
		}
		return conf;
	}

	/**
	 * Copies each top-level array into its bean field; some keys differ from field names
	 * ("linkPhones" goes to contactinfors, "areaAlterList" to alertMsgs), and "wxInteract" is one
	 * object, not a list. A parse exception propagates and leaves later fields unset.
	 */
	@Override
	protected void parseBaseConfData(JSONObject jsonData, ConferenceBean conf)
			throws CustomException, IllegalAccessException,
			InstantiationException {
		List<AgendaBean> agendas = JsonUtils.parseList(JsonUtils.getArray(jsonData, "agendaList"), AgendaBean.class);
		conf.agendaList = agendas;
		
		List<SpeakerBean> speakerBeans = JsonUtils.parseList(JsonUtils.getArray(jsonData, "agendaSpeakerList"), SpeakerBean.class);
		conf.agendaSpeakerList = speakerBeans;
		
		List<GuestBean> guests = JsonUtils.parseList(JsonUtils.getArray(jsonData, "guestList"), GuestBean.class);
		conf.guestList = guests;
		
		List<SubjectBean> subjects = JsonUtils.parseList(JsonUtils.getArray(jsonData, "subjectList"), SubjectBean.class);
		conf.subjectList = subjects;
		
		List<BoothBean> venues = JsonUtils.parseList(JsonUtils.getArray(jsonData, "venueList"), BoothBean.class);
		conf.venueList = venues;
		
		List<MeetServiceBean> services = JsonUtils.parseList(JsonUtils.getArray(jsonData, "service"), MeetServiceBean.class);
		conf.services = services;
		
		List<ContactInforBean> linkPhones = JsonUtils.parseList(JsonUtils.getArray(jsonData, "linkPhones"), ContactInforBean.class);
		conf.contactinfors = linkPhones;
		
		List<WeiboOfficBean> officWeibos = JsonUtils.parseList(JsonUtils.getArray(jsonData, "officWeibo"), WeiboOfficBean.class);
		conf.weiboOffics = officWeibos;
		
		List<ExhibitorsBean> exhibitorsBeans = JsonUtils.parseList(JsonUtils.getArray(jsonData, "exhibitorList"), ExhibitorsBean.class);
		conf.exhibitors = exhibitorsBeans;
		
		String linkMe = JsonUtils.getString(jsonData, "linkMe");
		conf.linkMe = linkMe;
		
		List<HtmlBean> htmlList = JsonUtils.parseList(JsonUtils.getArray(jsonData, "htmlList"), HtmlBean.class);
		conf.htmlList = htmlList;

		List<TypesBean> userTypes = JsonUtils.parseList(JsonUtils.getArray(jsonData, "appUserTypeList"), TypesBean.class);
		conf.typeList = userTypes;

		List<AlertMsgBean> alertMsgList = JsonUtils.parseList(JsonUtils.getArray(jsonData, "areaAlterList"), AlertMsgBean.class);
		conf.alertMsgs = alertMsgList;

		WeiXinBean wxList = JsonUtils.parseBean(JsonUtils.getObject(jsonData, "wxInteract"), WeiXinBean.class);
		conf.wxList = wxList;
	}

	/**
	 * conf is assigned before parseBaseConfData runs, so a list-parsing failure still returns the
	 * partly filled bean; conf stays null only if initConf itself throws.
	 */
	@Override
	protected ConferenceBean parseConfe(long confId, JSONObject json) {
		ConferenceBean conf = null;
		try {
			conf = initConf(confId,json);
			parseBaseConfData(json, conf);

		} catch (Exception e) {
			Logger.error("CommonConfSaveHandlerImpl", e.getMessage(), e);
		}
		
		return conf;
	}

	/**
	 * Returns false only for the DAO result -500; a result of 0 also stamps the bean with
	 * downloadTime, and any other value returns true without touching the update time.
	 */
	@Override
	public boolean saveHoleConference(ConferenceBean conf,Context context,String downloadTime,boolean isFirstDownload) {
		boolean result=true;
		ConferenceDao confedao = new ConferenceDao(context);
		conf.firstTag = isFirstDownload;
		// 在数据库中保存会议信息
		int reval = confedao.saveFullConference(conf);
		if (reval == -500) {
			result = false;
		}else if(reval==0){
			conf.setUpdateTime(downloadTime);
		}
		
		return result;
	}

}
