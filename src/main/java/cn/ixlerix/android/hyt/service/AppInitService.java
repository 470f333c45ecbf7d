/*
 * Prepares the app at startup against a remote conference service: it reconciles stored version
 * markers, registers for an app id when none is stored, checks for app updates, syncs conference
 * data and resource timestamps, and seeds data from bundled assets. Every method works through the
 * private preference store "hyt", which holds the app id, serial, conference id and last-sync
 * times that later calls read. initApp must have stored an app id before syncConference or
 * checkAppUpdate can send one. Results come back as a Message whose what (or arg1) field carries a
 * status, or as a ResponseData code.
 */
package cn.ixlerix.android.hyt.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.AppInfoBean;
import cn.ixlerix.android.hyt.bean.ConferenceBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.db.DbHelper;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.callback.SyncCallback;
import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.ConnectionChangeReceiver;
import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.utils.JsonUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ResponseData;
import com.dalroro.android.common.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.json.JSONObject;

public class AppInitService 
{
	private Context context;
	private Resources resources;
	/**
	 * Maps resource names such as "app_init_net_error" to ids, so every user-facing message is a
	 * localized string.
	 */
	private ResourceIdLookup resKeys;
	private ApiClient apiClient;
	/**
	 * Set by setCancelled, reset to false just before registration in initApp, and read only after
	 * a network call has returned, turning the result into -200.
	 */
	private boolean cancelled = false;
	
	
	/*
	 * 服务连接次数
	 */
	private int retryCount = 0 ;

	/**
	 * The resources and lookup are resolved before the null check because the exception message is
	 * itself a localized string.
	 */
	public AppInitService(Context context, ApiClient apiClient) {
		this.context = context;
		this.resources = context.getResources();
		resKeys = ResourceProvider.getResourceIdLookup(context);
		if(apiClient == null)
			throw new NullPointerException(this.resources.getString(resKeys.getStringId("app_init_net_notnull")));
		this.apiClient = apiClient;
	}
	

	/**
	 * Returns what=1 with the AppInfoBean in obj, what=3 with a localized error text when
	 * registration fails, or -200 when cancelled; version housekeeping runs first, before any
	 * network call.
	 */
	public Message initApp() {
		SharedPreferences sharedPreferences = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
		//检查上次安装的本软件是否较旧版本，旧版本的需要删除旧数据、重新下载新数据
		int appVersion = sharedPreferences.getInt("APP_VERSION", 0);//上次记录的版本
		//检查是不是第一次运行app，初次运行app前要清除旧文件
		boolean isNextRun = sharedPreferences.getBoolean("is_next_run", false);
		// A missing key counts as version code 1, so an install that never recorded it is treated
		// as old: with is_next_run true, no app_version_code and APP_VERSION 30, the checks 1 < 2
		// and 30 <= 30 both hold and the old data is wiped.
		int firstAppVersion = sharedPreferences.getInt("app_version_code", 1);//上次运行时的版本代码
		// is_next_run is only written after a successful registration, so it is false on a first
		// run and after the wipe below clears all keys.
		if(!isNextRun){
			resetHtmlDir(); //重置HTML页面
		}else if(firstAppVersion < 2 && appVersion <= 30 ){//删除旧版本数据
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Clearing removes appid as well, so the appid read further down is null and this same
			// call registers again.
			editor.clear();
			editor.commit();
			File dbFilePath = context.getApplicationContext().getDatabasePath("db_hyt.db");
			String dir = dbFilePath.getParent();
			File dirFile = new File(dir);
			if (!dirFile.exists())
				dirFile.mkdirs();
			final String dbFile = dir + "/" + "db_hyt.db";
			File file = new File(dbFile);
			
			DbHelper dbHelper = new DbHelper(context);
			dbHelper.close();
			if(file.exists()){
				// The delete result is only printed; the method goes on either way.
				boolean b = context.getApplicationContext().deleteDatabase("db_hyt.db");
				if(b)
					System.out.println("AppInitService删除老数据库文件成功");
				else
					System.out.println("AppInitService删除老数据库文件失败");
			}
		}
		
		// Any stored value other than 33, including the default 0 on a fresh install, lands here;
		// blanking lastTime makes the next syncConference run a full initAppData instead of an
		// incremental update.
		if(appVersion != 33){
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("APP_VERSION", 33);
			editor.putString("lastTime", "");//清除更新时间
			editor.commit();
		}
		 
		//记录APP版本代码
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("app_version_code", packInfo.versionCode);
			editor.commit();
		} catch (PackageManager.NameNotFoundException e) {
			// Fallback when the package lookup fails: the version code is read from the
			// "softwareVersionCode" string resource.
			int versionCode = StringUtils.toInt(context.getString(resKeys.getStringId("softwareVersionCode")));
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("app_version_code", versionCode);
			editor.commit();
		}
		
		String appid = sharedPreferences.getString("appid", null);
		Logger.debug("initApp appid", ""+appid);

		Message message = Message.obtain();
		SessionData sessionData = SessionData.getInstance(context);
		// One editor collects appid, is_next_run and appSn and is committed once at the end, so a
		// failed or cancelled registration returns before anything is written.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		cancelled = false;
		
		AppInfoBean app = null;
		if(appid == null || appid.equals("")){
			app = new AppInfoBean(context);
			ResponseData<AppInfoBean> responseData = apiClient.signApp(app);
			//Process canceled
			if(cancelled) {
				message.what = -200;
				return message;
			}
			// -100 and -400 map to timeout and network texts; any other code except 1 gets the
			// generic error-code text, all with what=3.
			int nRtnCode = responseData.getCode();
			if (nRtnCode == -100) {
				message.what = 3;
				message.obj = this.resources.getString(resKeys.getStringId("app_init_net_timeout"));
				return message;
			} else if (nRtnCode == -400) {
				message.what = 3;
				message.obj = this.resources.getString(resKeys.getStringId("app_init_net_error"));
				return message;
			} else if (nRtnCode != 1) {
				message.what = 3;
				message.obj = this.resources.getString(resKeys.getStringId("app_init_net_error_code"));
				return message;
			} 
			
			app = responseData.getData();
			appid = app.getAppid();
			//刷新appid
			editor.putString("appid", appid);
			editor.putBoolean("is_next_run", true);
		} else {
			// With a stored appid no network call is made; the bean is filled from the saved sync
			// and check times.
			app = new AppInfoBean(context);
			app.setAppid(appid);
			app.setLastTime(sharedPreferences.getString("lastTime", ""));
			app.setLastCheckTime(sharedPreferences.getString("lastCheckAppTime", ""));
		}
		
		sessionData.setAppId(appid);
		Logger.debug("appid  ", app.getAppid());
		editor.putString("appSn", app.getApp_sn());

		editor.commit();
		
		message.what = 1;
		message.obj = app;
		return message;
	}
	
	/**
	 * 加载会议
	 * @param confid
	 * @return
	 */
	public Message loadConference(long confid){
		final SharedPreferences prefs = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
		// A non-positive argument falls back to the stored confid; calling loadConference(0) with
		// nothing stored returns arg1=-500 with obj left null.
		if(confid <= 0) confid = prefs.getLong("confid", 0); //获取默认confid
		Message message = Message.obtain();
		if(confid <= 0){
			message.arg1 = -500;
			return message;
		}
		SessionData sessionData = SessionData.getInstance(context);
		// A new ApiClient is built here, so setCancelled, which releases only the field client,
		// acts on a different object from this one.
		ApiClient apiClient = new ApiClient(context);
		message.obj = apiClient.judgeMeet(sessionData.getAppId(), sessionData.getAppSn(), confid);
		return message;
	}
	
	/*
	 * 取消进行中的进程
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
		// release is called whatever value is passed, including false.
		this.apiClient.release();
	}
	
	/**
	 * 检查是否需要进行 APP更新检查
	 * @param sharedPreferences
	 * @return
	 */
	public boolean shouldCheckUpdate(SharedPreferences sharedPreferences) {
		boolean shouldCheckUpdate = false;
		String lastCheckAppTime = sharedPreferences.getString("lastCheckAppTime", "");
		String savedName = sharedPreferences.getString("software_name", "");
		String savedVersion = sharedPreferences.getString("software_version", "");
		AppInfoBean appInfo = new AppInfoBean(context);
		// An empty stored name or version, or one that differs from the current AppInfoBean,
		// forces a check, as after an install changes the version string.
		if (!TextUtils.isEmpty(savedName) && appInfo.getSoftwareName().equals(savedName)
				&& !TextUtils.isEmpty(savedVersion) && appInfo.getSoftwareVersion().equals(savedVersion)) {
			//按上次检查时间及自检配置决定是否检查
			Date dtLastCheckTime = DateUtils.parseDate(lastCheckAppTime, "yyyy-MM-dd HH:mm:ss");
			// A check is skipped only when the name matches, the version matches, and either the
			// last check was under one whole day ago or AUTOCHECKUPDATE is not 1. Example: checked
			// at 10:00 and now 09:59 the next day gives 86,340,000 ms / 86,400,000 = 0, so the
			// check is skipped.
			if ((dtLastCheckTime == null
					|| (System.currentTimeMillis() - dtLastCheckTime.getTime()) / 86400000L >= 1)
					&& sharedPreferences.getInt("AUTOCHECKUPDATE", 1) == 1) {//默认自检更新
				shouldCheckUpdate = true;
			}
		}
		else {
			shouldCheckUpdate = true;
		}
		
		return shouldCheckUpdate;		
	}
	
	/** 复制初始数据 */
	public boolean copyInitialData(final SyncCallback syncCallback, final ConfSaveHandler<ConferenceBean> saveHandler){
		// Returns false and does nothing unless the asset initData/db_hyt.db exists; saveHandler
		// is dereferenced, while syncCallback may be null.
		if(!ActivityUtils.assetExists(context, "initData", "db_hyt.db")) return false;
		//初始数据存在
		if(syncCallback != null){
			syncCallback.notifyProgress();
		}
		final String dbFile = "initData" + "/" + "db_hyt.db";//数据文件
		//复制数据库
		saveHandler.copyDb(context, dbFile, true);
		
		String dir = null;
		// When external storage is mounted the data goes under Constants.confDataDir on it;
		// otherwise it goes to the app files directory, which is created if absent.
		if (android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			//如果外部储存可用
			dir = android.os.Environment.getExternalStorageDirectory().getPath() + "/" + Constants.confDataDir;
		}else{  
			dir = context.getFilesDir().getAbsolutePath();
			File dirFile = new File(dir);
			if(!dirFile.exists()) dirFile.mkdirs();
		}
		
		final SharedPreferences prefs = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		//复制数据
		try {
			// If the copy throws, the error is logged, htmlPath keeps its old value and the method
			// still returns true.
			ActivityUtils.copyAssets(context, "initData", dir);
			editor.putString("htmlPath", dir);
			editor.commit();
			
		} catch(IOException e){
			Logger.error("AppInitService", "FeaturesUtils.copyAssets error", e);
		} catch(Exception e){
			Logger.error("AppInitService", "FeaturesUtils.copyAssets error", e);
		}
		return true;
	}

	/**
	 * 同步 会议 数据
	 * 
	 * @param syncCallback
	 * @param saveHandler
	 * @return
	 */
	public ResponseData<String> syncConference(
			final SyncCallback syncCallback,
			final ConfSaveHandler<ConferenceBean> saveHandler) {
		// Downloads conference data for the stored confid, either into a database file that copyDb
		// imports or into a JSON file parsed and saved through saveHandler, and records htmlPath,
		// confid and lastTime on success. Codes returned: 1 saved, 0 nothing usable, -500 save or
		// parse failure, -1 after failed re-registration.
		SharedPreferences sharedPreferences = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
		String appid = sharedPreferences.getString("appid", null);
		// 是否有更新，采用增量数据获取，lastmodify日期更新
		String lastModify = sharedPreferences.getString("lastTime","");
		String appsn = sharedPreferences.getString("appSn", "");

		// 获取confid
		long confid = sharedPreferences.getLong("confid", 0);
		Logger.warn("AppInitService", ">>>>>>>>>>>>>> update :confid=" + confid);
		SessionData sessionData = SessionData.getInstance(context);
		sessionData.setConfId(confid);
		// 判断网络连接类型
		int agentid = 2;
		// agentid is 1 on a mobile connection and 2 otherwise; it is forced back to 2 below when
		// external storage is not mounted.
		if(ConnectionChangeReceiver.getInstance(context).isMobileConnected())
			agentid = 1;
		String dir = null;
		//获取外部存储卡的可用，移动存储或者内部存储
		if (android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			//如果外部储存可用
			dir = android.os.Environment.getExternalStorageDirectory().getPath() + "/" + Constants.confDataDir;
		}else{
			//使用内容储存
			agentid = 2;
			dir = context.getFilesDir().getAbsolutePath();
			File dirFile = new File(dir);
			if(!dirFile.exists()) dirFile.mkdirs();
		}
		
		boolean bUpdate = false;
		// 获取初始化或者会议数据
		ResponseData<String> responseData;
		// An empty lastTime, as after a fresh install or initApp blanking it, means a full
		// download; otherwise an incremental update since that time with bUpdate true.
		if (lastModify == null || lastModify.equals("")) {
			// 第一次更新
			responseData = apiClient.initAppData(appid, appsn, confid, agentid, dir, syncCallback);
		} else {// 如果不是第一次更新
			bUpdate = true;
			responseData = apiClient.updateAppData(appid, appsn, confid,lastModify, agentid, dir, syncCallback);
		}
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		// 如果数据失败对数据进行强制更新
		int nCode = responseData.getCode();
		// On -1 the app id is cleared and initApp registers again, then the sync recurses;
		// retryCount counts these rounds, so four straight -1 responses give three retries (count
		// 0, 1, 2) and the fourth returns -1. The count is reset only on a full success.
		if (nCode == -1) {
			editor.putString("appid", "");
			editor.commit();
			Message appInitMsg = initApp();
			if (appInitMsg.what == 1) {
				if (retryCount < 3) {
					retryCount++;
					return syncConference(syncCallback, saveHandler);
				} else {
					responseData.setCode(-1);
				}
			} else {
				responseData.setCode(-1);
			}
		} else if (nCode == 1) {
			// 保存到数据库
			if (syncCallback != null) {
				syncCallback.notifyProgress();
			}
			
			String dataPath = responseData.getData();
			// A successful response with no data path is reported as 0.
			if (dataPath == null || dataPath.equals("")) {
				//更新完成，暂时没有有效数据， code 返回 0
				responseData.setCode(0);
				return responseData;
			}
			//数据文件
			final String dbFile = dataPath + "db_hyt.db";
			File dbFilePath = new File(dbFile);
			
			if(dbFilePath.exists()){
				boolean result = saveHandler.copyDb(context, dbFile, false);
				// The downloaded file is deleted whether or not the import succeeded.
				dbFilePath.delete();
				if(!result){
					// lastTime is rewritten with the value read at the start, so the next sync
					// asks for the same range again.
					editor.putString("lastTime", lastModify);//预备下次显示
					editor.commit();
					responseData.setCode(-500);
					return responseData;
				}
			}else{
				//读取json文件
				String jsonpath = dataPath + "1.json";
				// The response title carries the file encoding; null or "gzip" falls back to
				// UTF-8.
				String encoding = responseData.getTitle();
				if(encoding == null || encoding.equals("gzip"))
					encoding = "UTF-8";
				String jsonStr = ActivityUtils.readFile(jsonpath, encoding);
				
				if(jsonStr == null) {
					responseData.setCode(0);
					return responseData;
				}
				
				ConferenceBean confe = saveHandler.parseConfe(confid, jsonStr);
				// A null bean or an id below 1 counts as a parse failure, -500.
				if(confe == null || confe.id < 1){
					Logger.warn("AppInitServices", ">>>>>>>>>>>>>>> confe is null!");
					responseData.setCode(-500);
					return responseData;
				}
				boolean result = saveHandler.saveHoleConference(confe, context, lastModify, bUpdate);
				if(!result){
					editor.putString("lastTime", lastModify);//预备下次显示
					editor.commit();
					responseData.setCode(-500);
					return responseData;
				}
				//confid
				long savedConfid = confe.id;
				sessionData.setConfId(savedConfid);
				//保存confid
				editor.putLong("confid", savedConfid);
				// The new lastTime comes from the bean's update time, which parseConfe takes from
				// the JSON's lastTime or sets to the current time.
				editor.putString("lastTime", confe.getUpdateTime());
				editor.commit();
				
				File fileName=new File(jsonpath);
				if(fileName.exists()){
					fileName.delete();//删除
				}
			}
			
			// Both the database branch and the JSON branch reach here and point htmlPath at the
			// download directory.
			editor.putString("htmlPath", dataPath);
			editor.commit();
			
			retryCount = 0;
			responseData.setCode(1);
			return responseData;
		}
	
		// Any other code from the server is returned unchanged.
		return responseData;
	}
	
	/**
	 * 重置HTML页面 
	 */
	public void resetHtmlDir(){
		ActivityUtils.deleteDir("hyt/"+Constants.appName, false);
	}
	
	/*
	 * APP检查更新
	 */
	public Message checkAppUpdate() {
		Message message = Message.obtain();
		SharedPreferences sharedPreferences = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
		// When no check is due, what=0 is returned without any network call.
		if(!shouldCheckUpdate(sharedPreferences)){
			message.what = 0;
			return message;
		}
		AppInfoBean appInfo = new AppInfoBean(context);
		SessionData sessionData = SessionData.getInstance(context);
		// 更新检测
		String savedSoftwareName = appInfo.getSoftwareName();
		String savedSoftwareVersion = appInfo.getSoftwareVersion();
		String appId = sessionData.getAppId();
		String appSn = appInfo.getApp_sn();

		ResponseData<JSONObject> responseData = apiClient.checkAppUpdate(appId, appSn,
				savedSoftwareName, savedSoftwareVersion, sessionData.getConfId());

		SharedPreferences.Editor editor = sharedPreferences.edit();
		// 记录本次检查的软件名及版本
		editor.putString("software_name", savedSoftwareName);
		editor.putString("software_version", savedSoftwareVersion);
		editor.commit();

		//Process canceled
		if(cancelled) {
			message.what = -200;
			return message;
		}
		int nRtnCode = responseData.getCode();
		if (nRtnCode == -100) {
			message.what = nRtnCode;
			return message;
		} else if (nRtnCode == -1) {
			editor.putString("appid", "");
			editor.commit();
			Message appInitMsg = initApp();
			message =  appInitMsg;
			if (appInitMsg.what != 1) {
				return message;
			}
		} else if (nRtnCode == 0) {
			// 没有需要更新的软件
			message.what = nRtnCode;
			message.obj = this.resources.getString(resKeys.getStringId("app_init_updated_not_update"));
			editor.putString("lastCheckAppTime", DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
			editor.commit();
			return message;
		} else if (nRtnCode != 1) {
			// Any other code except 1 is passed through as what with the error text, and no check
			// time is recorded.
			message.what = nRtnCode;
			message.obj = this.resources.getString(resKeys.getStringId("app_init_update_error"));
			return message;
		}

		editor.putString("lastCheckAppTime",DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		editor.commit();

		JSONObject comJsonArr = responseData.getData();
		JsonUtils.getInt(comJsonArr, "code");
		String updateUrl = JsonUtils.getString(comJsonArr,
				"url");

		Logger.debug("check update", "check update success,url["+updateUrl+"]");
		
		// 有更新
		message.what = 1;
		// what is 1 even when no URL came back; the URL goes into the message bundle only when
		// non-empty.
		if (updateUrl != null && !updateUrl.equals("")) {
			//到下载更新地址
			message.getData().putString("url", updateUrl);
		}
		return message;
	}
	
	
	/**
	 * 检查是否需要更新资源图片
	 * @return
	 */
	public ResponseData<String> syncResources(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
		String appid = sharedPreferences.getString("appid", null);
		// 是否有更新，采用增量数据获取，lastmodify日期更新
		String lastResTime = sharedPreferences.getString("lastResTime","");
		//获取confid
		long confid = sharedPreferences.getLong("confid", 0);
		ResponseData<String> responseData = new ResponseData<String>(false);
		// Without a stored confid, the default ResponseData(false) is returned and no request is
		// made.
		if(confid < 1) return responseData;
		responseData = apiClient.checkResourceUpdate(context, appid, confid, lastResTime);
		// On code 1 the data is the server's resource timestamp, stored as lastResTime so the next
		// check is incremental from it.
		if(responseData.getCode() == 1){
			String resTime = responseData.getData();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("lastResTime", resTime);
			editor.commit();
		}	
		return responseData;
	}
}
