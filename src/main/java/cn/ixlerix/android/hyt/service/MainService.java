/*
 * Background service that raises conference reminders in the status bar from two sources:
 * notifications polled from the server in queryAndShowTips, and local schedules and events about
 * to start in checkNotifications. onCreate loads preferences and resource ids, creates two worker
 * threads around notifyTask and localNotifyTask, and starts them when auto-notify is on;
 * startNotifyThreads can start them later. Every reminder goes through showNotification, keyed by
 * buildRequestCode. Static fields share settings, counters and the app context with callers of the
 * static setters; wakeSignal paces bursts and is opened on destroy to cut loops short.
 */
package cn.ixlerix.android.hyt.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.AgendaBean;
import cn.ixlerix.android.hyt.bean.EventBean;
import cn.ixlerix.android.hyt.dao.EventDao;
import cn.ixlerix.android.hyt.dao.ScheduleDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.view.MainView;
import cn.ixlerix.android.hyt.view.NoticeActivity;
import cn.ixlerix.android.hyt.view.NoticeListView;
import cn.ixlerix.android.hyt.view.OnsiteActivitie;
import cn.ixlerix.android.hyt.view.OnsiteEventInfo;
import cn.ixlerix.android.hyt.view.ScheduleInfo;

import com.dalroro.android.common.utils.ConnectionChangeReceiver;
import com.dalroro.android.common.utils.ConnectionListener;
import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.utils.JsonUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ResponseData;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainService extends Service implements ConnectionListener {

	/**
	 * Only used to cancel in onDestroy; showNotification posts under buildRequestCode ids instead.
	 */
	private static int NOTIFY_ID = 10001;
	
	/** 系统提醒 */
	public static int TYPE_SYSTEM = 0;

	/** 活动提醒 */
	public static int TYPE_ONSITE_ACTIVITY = 2;

	/** 日程提醒 */
	public static int TYPE_SCHEDULE = 3;
	
	/**
	 * queryAndShowTips compares the server's "sidType" against these constants.
	 */
	public static int TYPE_NOTICE = 1;

	/** 活动日程提醒 */
	public static int TYPE_ONSITE_EVENT = 4;
	
	/** 其他形式自定义提示 */
	public static int TYPE_URL = -5;

	private static Thread notifyThread;
	private static Thread localNotifyThread;		//活动

	/**
	 * Running totals shown in the summary notifications; queryAndShowTips only adds to them, and
	 * the static setters are the only way to lower or reset them.
	 */
	private static int newHdCount = 0;
	private static int newGgCount = 0;

	private static Activity currentActivity;
	private NotificationManager notificationManager;
	static Context appContext;
	public static boolean running = false;
	
	boolean stopped = false;
	private static boolean threadsStarted = false;
	static boolean autoNotify;
	static long notifyCheckInterval; // in millis
	private static long notifyAdvanceMillis; // 日程提前提醒时间

	private static boolean ringNotify; // 铃声提醒
	private static boolean vibrateNotify; // 手机震动提醒
	/**
	 * Three flags parsed from the comma-separated "notify_items_set" preference, in string order.
	 */
	static boolean[] notifyItemsEnabled;

	private static boolean foreground = false;

	/**
	 * Shared monitor: startNotifyThreads and onConnectionChanged call notifyAll on it to wake any
	 * thread waiting on it.
	 */
	static Object lock = new Object();
	/**
	 * Created closed, so block(2000) acts as a two-second pause between notifications; once
	 * onDestroy opens it, block returns true at once and the loops stop.
	 */
	ConditionVariable wakeSignal;

	private ApiClient apiClient;
	
	private ResourceIdLookup resourceIds;
	private int logoResId;
	private int notifyImageId;
	private int notifyTextId;
	private int notifyLayoutId;
	private String appName;

	private Runnable notifyTask = new ConnectionTipsRunnable(this);
	private Runnable localNotifyTask = new NoticeQueryRunnable(this);

	public static void setHdCount(int hdCount) {
		MainService.newHdCount = hdCount;
	}
	
	/**
	 * id becomes "notfiy_id" and part of the request code; sid reaches the schedule and event
	 * screens as "scid" or "eid". Sound and vibration follow the loaded settings.
	 */
	private void showNotification(int notifyIcon, long id, long sid,
			int notifyType, String msg, String url) {

		String notifyTitle;
		
		if (notifyType == TYPE_ONSITE_ACTIVITY) {
			notifyTitle = appName + getString(resourceIds.getStringId("mainService_HdRemindMsg"));

		} else if(notifyType ==TYPE_NOTICE ){
			notifyTitle = appName + getString(resourceIds.getStringId("mainService_GgRemindMsg"));

		} else if (notifyType == TYPE_SCHEDULE) {
			notifyTitle = appName + getString(resourceIds.getStringId("mainService_YcRemindMsg"));

		} else{
			notifyTitle = appName + getString(resourceIds.getStringId("mainService_XtRemindMsg"));

		}

		Notification notification = new Notification(notifyIcon, notifyTitle,System.currentTimeMillis());
		
		RemoteViews contentview=new RemoteViews(getPackageName(),notifyLayoutId);
		contentview.setImageViewResource(notifyImageId, notifyIcon);
		contentview.setTextViewText(notifyTextId,msg);
		
		notification.contentView=contentview;
		// FLAG_AUTO_CANCEL removes the notification when tapped; lights are always on, and sound
		// and vibration are OR-ed in per setting.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		if (ringNotify)
			notification.defaults |= Notification.DEFAULT_SOUND;
		if (vibrateNotify)
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		
		// requestId is both the PendingIntent request code and the notification id. PendingIntents
		// differing only in extras count as the same, so a distinct code per type and id keeps
		// each notification's extras, while a repeated pair replaces the earlier notification.
		int requestId=buildRequestCode(notifyType,id);
		// When the integer resource notice_event_merge equals 2, activity and announcement
		// reminders both open NoticeActivity, and the type-specific branches for those two types
		// further down are skipped.
		if(getResources().getInteger(resourceIds.getIntegerId("notice_event_merge"))==2&&(notifyType == TYPE_ONSITE_ACTIVITY || notifyType == TYPE_NOTICE)){
			Intent i=new Intent(this, NoticeActivity.class);
			i.putExtra("notifyType", notifyType);
			Object[] ob= {"", Long.valueOf(SessionData.getInstance(appContext).getConfId())};
			i.putExtra("object", ob);
			PendingIntent pi=PendingIntent.getActivity(this,requestId,i,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
			notification.contentIntent=pi;

		}else if(notifyType == TYPE_URL){
			String urlstr = url;
			if (urlstr != null && !urlstr.startsWith("https://")
					&& !urlstr.startsWith("http://")) {
				urlstr = "http://" + urlstr;
			}
			Uri uri =  Uri.parse(urlstr);
			PendingIntent pi = PendingIntent.getActivity(this, requestId, new Intent(Intent.ACTION_VIEW, uri),
					PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
			notification.contentIntent = pi;
			contentview.setOnClickPendingIntent(requestId, pi);
		}else if (notifyType == TYPE_ONSITE_ACTIVITY) {
			Intent i = new Intent(this,OnsiteActivitie.class);
			i.setAction("action_notify");
			i.putExtra("notfiy_id", id);
			i.putExtra("notify_type", 1);
			Object[] ob= {"", Long.valueOf(SessionData.getInstance(appContext).getConfId())};
			i.putExtra("object", ob);
			PendingIntent pi = PendingIntent.getActivity(this, requestId, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);			
			notification.contentIntent = pi;

		} else if(notifyType == TYPE_NOTICE){
			Intent i = new Intent(this, NoticeListView.class);
			i.setAction("action_notify");
			i.putExtra("notfiy_id", id);
			i.putExtra("notify_type", 1);
			Object[] ob= {"", Long.valueOf(SessionData.getInstance(appContext).getConfId())};
			i.putExtra("object", ob);
			notification.contentIntent = PendingIntent.getActivity(this,  requestId, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }else if (notifyType == TYPE_SCHEDULE) {
			Intent i = new Intent(this, ScheduleInfo.class);
			i.putExtra("scid", sid);
			i.setAction("action_notify");
			i.putExtra("notfiy_id", id);
			i.putExtra("notify_type", 1);
			notification.contentIntent = PendingIntent.getActivity(this,
					 requestId, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

		} else if (notifyType == TYPE_ONSITE_EVENT) {
			Intent i = new Intent(this,OnsiteEventInfo.class);
			i.putExtra("eid", sid);
			i.setAction("action_notify");
			i.putExtra("notfiy_id", id);
			i.putExtra("notify_type", 1);
			notification.contentIntent =  PendingIntent.getActivity(this,requestId, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);	
		}else {
			Intent i = new Intent();
			i.setClass(this, MainView.class);
			i.setAction("action_notify");
			i.putExtra("notfiy_id", id);
			i.putExtra("notify_type", 1);
			PendingIntent pi = PendingIntent.getActivity(this, requestId, i,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
			notification.contentIntent = pi;
		}
		
		notificationManager.notify(requestId, NotifyChannel.apply(this, notificationManager, notification));
		
	}

	public static void setCurrentActivity(Activity activity) {
		MainService.currentActivity = activity;
	}

	public static void setAppContext(Context appContext) {
		MainService.appContext = appContext;
	}

	public static void setMainViewForeground(boolean foreground) {
		MainService.foreground = foreground;
	}
	public static void setGgCount(int ggC) {
		MainService.newGgCount = ggC;
	}

	/**
	 * 启动提醒线程
	 */
	public static void startNotifyThreads() {
		// Settings are reloaded first so a changed auto_notify preference counts. The threads must
		// already exist from onCreate, and appContext must be set for loadSettings.
		loadSettings();
		synchronized (lock) {
			if (!threadsStarted) {
				if (autoNotify) {
					threadsStarted = true;
					try {
						// Exceptions from start, such as a thread still null before onCreate has
						// run, are swallowed.
						localNotifyThread.start();
						notifyThread.start();
					} catch (Exception e) {
					}
				}
			}
			// Runs whether or not threads were started, waking any thread already waiting on lock.
			lock.notifyAll();
		}
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static boolean isForeground() {
		return foreground;
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Interval and advance are stored as minute strings: the defaults "5" and "10" become 300000
	 * and 600000 ms.
	 */
	private static void loadSettings() {
		SharedPreferences prefs = appContext.getSharedPreferences("system_set_preferences.xml", Context.MODE_PRIVATE);
		autoNotify = prefs.getBoolean("auto_notify", true);
	
		notifyCheckInterval = Integer.valueOf(prefs.getString("notify_check_inteval", "5")) * 60 * 1000;
		notifyAdvanceMillis = Integer.valueOf(prefs.getString("notify_advance_min", "10")) * 60 * 1000;
		ringNotify = prefs.getBoolean("ring_notify", false);
		vibrateNotify = prefs.getBoolean("vibrate_notify", true);
		String setStr = prefs.getString("notify_items_set","true,true,true");
		String[] items = setStr.split(",");
		// Boolean.valueOf is true only for "true" ignoring case, so any other text disables that
		// item.
		notifyItemsEnabled = new boolean[3];
		for (int i = 0; i < notifyItemsEnabled.length; i++) {
			String str = items[i].trim();
			Boolean val = Boolean.valueOf(str);
			notifyItemsEnabled[i] = val;
		}
	}
	
	/*===========================================================
	 * 获得请求通知的RequestCode
	 * 将类型与数据ID一起用于保证唯一性，
	 * 而非单纯依赖数据ID的唯一性
	 *===========================================================*/
	int buildRequestCode(int type,long id){
		int reqCode;
		// Concatenates decimal strings rather than adding: type 3 and id 42 give "342", so 342;
		// TYPE_URL with id 7 gives "-57", so -57.
		String uniqueCode = ""+type+id;
		try {
			reqCode = Integer.parseInt(uniqueCode);
		} catch (Exception e) {
			// When the digits exceed int range, Long.parseLong reads them and the cast keeps only
			// the low 32 bits.
			reqCode = (int)Long.parseLong(uniqueCode);
		}
		return reqCode;
	}
	
	/*===========================================================
	 * 获得剩余时间的友好描述
	 *===========================================================*/
	String formatRemainingTime(long now, long timeToNotify) {
		// Uses the largest unit that fits and truncates: under one minute, including past times,
		// reports 1 minute; 150000 ms gives 2 minutes, 5400000 ms gives 1 hour, 90000000 ms gives
		// 1 day.
		long delta = timeToNotify - now;
		
		if (delta<60000L) {
			return 1 + getString(resourceIds.getStringId("mainService_minute"));
		} else if (delta<3600000L) {
			long mins = delta/60000L;
			return mins + getString(resourceIds.getStringId("mainService_minute"));
		} else if (delta<86400000L){
			long hours = delta/3600000L;
			return hours + getString(resourceIds.getStringId("mainService_hour"));
		}else{
			long days = delta/86400000L;
			return days + getString(resourceIds.getStringId("mainService_day"));
		}
	}
	
	/**
	 * Ids are resolved by name, so resourceIds must be set first; onCreate calls this right after
	 * getting the lookup.
	 */
	void loadResourceIds(){
		logoResId=resourceIds.getDrawableId("logo");
		notifyImageId=resourceIds.getViewId("notify_image");
		notifyTextId=resourceIds.getViewId("notify_text");
		notifyLayoutId=resourceIds.getLayoutId("notifylayout");
		appName=this.getResources().getString(resourceIds.getStringId("app_name"));
	}
	/*===========================================================
	 * 检查日程安排或活动的安排，并显示提示
	 *===========================================================*/
	void checkNotifications(boolean inclSch, boolean inclEvt) {
		
		// The DAO window runs from now to now plus notifyAdvanceMillis, both formatted to the
		// minute; at 09:00 with the default 10-minute advance it is 09:00 to 09:10.
		long now = System.currentTimeMillis();
				
		long confid = SessionData.getInstance(appContext).getConfId();
		if (confid<=0) {
			return;
		}
		String dateBegin = DateUtils.format(now, "yyyy-MM-dd HH:mm");
		long dateEndMillis = now + notifyAdvanceMillis;
		String dateEnd = DateUtils.format(dateEndMillis, "yyyy-MM-dd HH:mm");
		
		if (inclSch) {
				
			ScheduleDao scheduleDao = new ScheduleDao(appContext);
			
			List<AgendaBean> notifySchedules = scheduleDao.getNotifySchedules(confid, dateBegin, dateEnd);
			
			if (notifySchedules!=null&&notifySchedules.size()>0) {
				for (AgendaBean bean:notifySchedules) {
					
					// The start time is rebuilt from separate date and beginTime fields; if it
					// doesn't parse, the message drops the remaining time.
					String planTime = bean.date+" " + bean.beginTime;
					Date planTimeObj = DateUtils.parse(planTime, "yyyy-MM-dd HH:mm");
					String msg;
					if (planTimeObj!=null) {
						long planTimeMillis = planTimeObj.getTime();
						msg = getString(resourceIds.getStringId("mainService_youFavotor"))+planTime +" " + bean.name + getString(resourceIds.getStringId("mainService_youFavotorOne"))+formatRemainingTime(now, planTimeMillis)+getString(resourceIds.getStringId("mainService_youFavotorTwo"));
					} else {
						msg = getString(resourceIds.getStringId("mainService_youFavotor"))+planTime+" " + bean.name + getString(resourceIds.getStringId("mainService_youFavotorThree"));
					}
					showNotification(logoResId, bean.id, bean.id, MainService.TYPE_SCHEDULE, msg,null);
					
					// Returns rather than breaks, so an opened wakeSignal skips the event check
					// too.
					if (wakeSignal.block(2000)) return;
				}
			}

		}
		
		if (inclEvt) {
			
			EventDao eventDao = new EventDao(appContext);
			
			List<EventBean> notifyEvents = eventDao.getNotifyEvents(confid, dateBegin, dateEnd);
			
			if (notifyEvents!=null&&notifyEvents.size()>0) {
				for (EventBean bean : notifyEvents) {
					String startTime = bean.startTime;
					Date startTimeObj = DateUtils.parse(startTime, "yyyy-MM-dd HH:mm");
					String msg;
					if (startTimeObj!=null) {
						long startTimeMillis = startTimeObj.getTime();
						msg = getString(resourceIds.getStringId("mainService_youFavotor"))+startTime + " " + bean.title + getString(resourceIds.getStringId("mainService_hdFavotorOne"))+formatRemainingTime(now, startTimeMillis)+getString(resourceIds.getStringId("mainService_hdFavotorTwo"));
					} else {
						msg = getString(resourceIds.getStringId("mainService_youFavotor"))+startTime + " " + bean.title + getString(resourceIds.getStringId("mainService_hdFavotorThree"));
					}
					showNotification(logoResId, bean.id, bean.id, MainService.TYPE_ONSITE_EVENT, msg,null);
					
					// Here an opened signal ends only the event loop, the last step anyway.
					if (wakeSignal.block(2000)) break;
				}
			}
		}
		
	}

	@Override
	public void onConnectionChanged() {
		// 唤醒所有等待锁对象的线程
		synchronized (lock) {
			// This service registers itself as the listener in onStart and onStartCommand.
			lock.notifyAll();
		}
	}
	
	/*========================================================================================
	 * 请求通知,并显示至通知栏
	 *========================================================================================*/
	void queryAndShowTips() {
		
		SharedPreferences prefs = getSharedPreferences("hyt", Context.MODE_PRIVATE);
		String appid = prefs.getString("appid", "");
		long confId = prefs.getLong("confid", 0);

		// Polls only when an appid and a conference id of at least 1 are stored in the "hyt"
		// preferences.
		if (appid != null && !appid.equals("") && confId >= 1) {
			
			SharedPreferences.Editor editor = prefs.edit();
			
			// 从XML配置文件中获取上次执行提示的截止时间点（lastTime）
			String lastTime = prefs.getString("NOTIFY_LASTTIME", "");			
			// With no stored watermark, the first poll starts from the current time, so older
			// server notifications are not fetched.
			if (lastTime == null || lastTime.equals("")) {
				lastTime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
			}

			ResponseData<JSONArray>responseData = apiClient.getNotifications(appid, confId, lastTime, 1, 15);
			
			int errCode = responseData.getCode();
			String serverTime = responseData.getServerTime();
			if (serverTime==null||serverTime.equals("")) {
				serverTime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
			}
			
			// 0：无新数据，1：请求成功
			if (errCode == 0) {
				// Codes 0 and 1 both advance NOTIFY_LASTTIME to serverTime so the next poll asks
				// only for newer items; any other code keeps the old watermark, and the same
				// window is requested again.
				editor.putString("NOTIFY_LASTTIME", serverTime);
				editor.commit();
				int msgId=resourceIds.getStringId("noDataTwo");
				Logger.warn("queryNeedTips", getString(msgId));
				
			} else if(errCode==1){
				editor.putString("NOTIFY_LASTTIME", serverTime);
				editor.commit();
				
				JSONArray array = responseData.getData();
				
				int newHd = 0;
				int newGg = 0;
				int typ;
				// Activity and announcement items are only counted here and summarized after the
				// loop; every other item gets its own notification, two seconds apart.
				for (int i = 0, len = array.length(); i < len; i++) {
					
					JSONObject jsonObj = JsonUtils.getObjectAt(array,i);
					
					long id = JsonUtils.getLong(jsonObj, "id");
					typ = JsonUtils.getInt(jsonObj, "sidType");
					//活动提示或公告提示
					if(typ == TYPE_ONSITE_ACTIVITY){
						newHd++;
						
					}else if(typ == TYPE_NOTICE){
						newGg++;
						
					}else{
						long sid = JsonUtils.getLong(jsonObj, "sid");
						String msg = JsonUtils.getString(jsonObj,"message");
						//添加URL 信息
						String url = JsonUtils.getString(jsonObj,"url");
						if(!TextUtils.isEmpty(url)){
							typ = TYPE_URL;
						}
						showNotification(logoResId, id,sid, typ, 
								msg,url);
						// An opened wakeSignal ends the per-item loop, but the summaries below
						// still post.
						if(wakeSignal.block(2000)) break;

					}
				}
				if(newHd>0){
					
					newHdCount += newHd;
					
					String msg = getString(resourceIds.getStringId("mainService_have"))+newHdCount+getString(resourceIds.getStringId("mainService_haveHdNum"));
					// The type constant serves as id, so buildRequestCode(2, 2) gives 22 each time
					// and each summary replaces the last; the text shows the running total, not
					// this batch.
					showNotification(logoResId, TYPE_ONSITE_ACTIVITY, 0, TYPE_ONSITE_ACTIVITY, 
							msg,null);
					wakeSignal.block(2000);
					
				}
				if(newGg > 0){
					newGgCount += newGg;
					
					String msg = getString(resourceIds.getStringId("mainService_have"))+newGgCount+getString(resourceIds.getStringId("mainService_haveGgNum"));
					showNotification(logoResId, TYPE_NOTICE, 0, TYPE_NOTICE, 
							msg,null);
					wakeSignal.block(2000);
				}
			}else{
				Logger.debug("queryNeedTips", getString(resourceIds.getStringId("findDataFail")));
			}

		}
	}
	

	private final IBinder binder = new MainServiceBinder(this);

	// ===========================================================
	// 重写Service方法
	// ===========================================================
	@Override
	public IBinder onBind(Intent arg0) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		// Set before loadSettings, which reads preferences through appContext.
		appContext = this;
		
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		MainService.loadSettings();
		wakeSignal = new ConditionVariable(false);
		apiClient = new ApiClient();
		resourceIds = ResourceProvider.getLookup(this);
		loadResourceIds();

		// New thread objects on each create; if auto-notify is off now, startNotifyThreads can
		// start them later.
		notifyThread = new Thread(notifyTask, "NotifyingThread");
		localNotifyThread = new Thread(localNotifyTask, "LocalNotifyThread");
		
		if (autoNotify) {
			threadsStarted = true;
			localNotifyThread.start();
			notifyThread.start();
		}
		
	}

	@Override
	public void onDestroy() {
		Logger.warn("MainService", "MainService be Destroyed!");
		stopped = true;
		running = false;
		// Cancels only NOTIFY_ID; reminders posted under request-code ids stay in the status bar.
		notificationManager.cancel(NOTIFY_ID);
		
		wakeSignal.open();
		ConnectionChangeReceiver.unregister(appContext);
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		stopped = false;
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// onStart and onStartCommand do the same bookkeeping: mark running, clear stopped and
		// register for connectivity changes.
		running = true;
		stopped = false;
		ConnectionChangeReceiver.register(appContext, this);
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		running = true;
		stopped = false;
		ConnectionChangeReceiver.register(appContext, this);
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

}
