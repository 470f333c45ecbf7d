/*
 * Background service that raises proximity alerts for the current conference. Each start command
 * reloads the conference settings, alert messages and first address for the SessionData conference
 * id, then wakes the AreaAlertChecker thread that drives the shared LocationHelper. Fixes arrive
 * through LocationCallbackHandler at handleLocation, which measures the distance to the address.
 * For each in-range alert not yet shown, it records the alert, posts a notification and uploads a
 * statistic through LocationUploadTask. The checker, handler and task read this object's
 * package-level fields directly.
 */
package cn.ixlerix.android.hyt.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import cn.ixlerix.android.hyt.MyApplication;
import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.AddressBean;
import cn.ixlerix.android.hyt.bean.AlertMsgBean;
import cn.ixlerix.android.hyt.bean.ConferenceBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.AddressDao;
import cn.ixlerix.android.hyt.dao.AlertMsgDao;
import cn.ixlerix.android.hyt.dao.ConferenceDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.service.NotifyChannel;
import cn.ixlerix.android.hyt.view.MainView;

import com.dalroro.android.common.utils.StringUtils;

import java.util.List;

public class LocationService extends Service {
	// 检查线程每轮等待的毫秒数
	static long waitTimeoutMs = 20000L;

	Context context = null;
	private NotificationManager notificationManager;

	SharedPreferences prefs;
	private AlertMsgDao alertMsgDao;
	AddressDao addressDao = null;
	private long conferenceId;
	private String alertMsgKeys, currentAlertKey;

	LocationHelper locationHelper = null;

	boolean stopped = false;
	ResourceIdLookup resources = null;
	ConferenceBean conference;
	List<AlertMsgBean> alertMsgs;
	AddressBean address;
	ApiClient uploader;

	/**
	 * Interval in ms from the checker's last round. It starts at 0, so the first round counts as a
	 * change.
	 */
	int lastIntervalMs;
	/**
	 * Shared monitor: the checker waits on it, and the start paths notify it after reloading data.
	 */
	Object waitLock = new Object();
	private Thread checkThread;

	/**
	 * Both are created by field initializers and hold this service; the checker runs on
	 * checkThread.
	 */
	private LocationCallback locationCallback = new LocationCallbackHandler(this);
	private Runnable checkRunnable = new AreaAlertChecker(this); 

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		context = this.getBaseContext();
		address = null;

		// 定位
		locationHelper = ((MyApplication)getApplication()).locationHelper;
		locationHelper.setCallback(locationCallback);

		resources = ResourceProvider.getInstance(context);
		prefs = getSharedPreferences("hyt", Context.MODE_PRIVATE);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		alertMsgDao = new AlertMsgDao(context);
		addressDao = new AddressDao(context);

		// Starts one checker thread per onCreate; it loops until stopped is true.
		checkThread = new Thread(checkRunnable, "CheckThread");
		try {
			checkThread.start();
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		// The checker sees stopped only after its current wait ends, up to waitTimeoutMs later,
		// because nothing notifies waitLock here.
		stopped = true;
		locationHelper.stop();
		stopSelf();
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		// Older platforms deliver starts only through onStart; newer ones run the same steps in
		// onStartCommand.
		if (Build.VERSION.SDK_INT < 5) {
			stopped = false;
			conferenceId = SessionData.getInstance(context).getConfId();
			loadConferenceData();

			synchronized (waitLock) {
				waitLock.notifyAll();
			}
		}

		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Clearing stopped keeps a running checker looping. The notify wakes it so the reloaded
		// data is used without waiting out the timeout.
		stopped = false;
		conferenceId = SessionData.getInstance(context).getConfId();
		loadConferenceData();

		synchronized (waitLock) {
			waitLock.notifyAll();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	CoordinateConverter converter = null;

	final void handleLocation(double latitude, double longitude) {
		// Nothing is checked until loadConferenceData has found a usable address and at least one
		// alert message.
		if (address != null && alertMsgs != null && alertMsgs.size() > 0) {
			// 将百度的偏移坐标转换为正常的GPS坐标
			if (converter == null) {
				// Kept between fixes, so its random seed keeps advancing and each correction adds
				// a different small offset.
				converter = new CoordinateConverter();
			}
			LocationPoint t = converter.correctLocation(longitude, latitude);

			// correctLocation returns null outside its accepted coordinate box; the raw
			// coordinates are used then.
			if (t == null) {
				t = new LocationPoint();
				t.latitude = latitude;
				t.longitude = longitude;
			}

			// Distance in whole metres from the fix to the stored address, whose lat and lng
			// strings are parsed with StringUtils.
			double dist = LocationHelper.calcDistance(t.getLatitude(), t.getLongitude(), StringUtils.toDouble(address.lat), StringUtils.toDouble(address.lng));

			for (AlertMsgBean m : alertMsgs) {
				// Re-read on every iteration, so keys added by markAlertNotified earlier in this
				// loop are seen.
				alertMsgKeys = prefs.getString("alert_msg_key", "#");
				// Keys have the form #<conferenceId>_<messageId>#, for example #12_5#. The # on
				// both sides keeps #1_5# from matching inside #11_5#.
				currentAlertKey = "#" + conferenceId + "_" + m.id + "#";
				if (alertMsgKeys.indexOf(currentAlertKey) != -1 || m.isNoity == 1) {
					continue;
				}

				// The truncated distance is compared with the alert's dist. isNoity blocks repeats
				// in memory, and the stored key blocks them after a reload.
				if ((int)dist <= m.dist) {
					m.isNoity = 1;
					markAlertNotified(m.id);
					// Every match is marked notified and shown.
					showNotification(m);
				}
			}
		}
	}

	/**
	 * Appends one key to alert_msg_key and commits at once; the stored string only grows.
	 */
	private void markAlertNotified(long msgId) {
		String value = prefs.getString("alert_msg_key", "");
		value += "#" + conferenceId + "_" + msgId + "#";
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("alert_msg_key", value);
		editor.commit();
	}

	/**
	 * 显示状态栏提示,同时通知服务
	 * 
	 * @param m
	 */
	private void showNotification(final AlertMsgBean m) {
		// The message id, cast to int, serves as both the notification id and the PendingIntent
		// request code, so each alert gets its own notification and intent.
		final int notifyId = (int) m.id;
		Notification notification = new Notification();
		notification.icon = resources.getDrawableId("logo");
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// 设定默认声音
		notification.defaults |= Notification.DEFAULT_SOUND;

		// 设定默认振动
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// Pattern in ms: wait 0, vibrate 100, pause 200, vibrate 300.
		notification.vibrate = new long[] { 0, 100, 200, 300 };

		// 设定默认灯光
		notification.defaults |= Notification.DEFAULT_LIGHTS;

		notification.ledARGB = Color.GREEN;
		// 多少毫秒的时候开启灯光
		notification.ledOnMS = 300;
		// 多少毫秒的时候关闭灯光
		notification.ledOffMS = 1000;

		notification.flags |= Notification.FLAG_SHOW_LIGHTS;

		notification.contentView = new RemoteViews(getPackageName(), resources.getLayoutId("notify_location_view"));
		notification.contentView.setTextViewText(resources.getViewId("notificationName"), getString(resources.getStringId("location_notify_title")));
		notification.contentView.setTextViewText(resources.getViewId("notificationMsg"), m.content);

		// 指定单击通知操作
		final Intent intent = new Intent(this, MainView.class);
		// 把Notification和Activity绑定在一起
		PendingIntent contentItent = PendingIntent.getActivity(this, notifyId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

		notification.contentIntent = contentItent;
		notificationManager.notify(Integer.valueOf(notifyId), NotifyChannel.apply(this, notificationManager, notification));

		// Reported only after the notification has been posted.
		uploadLocation(m.id);
	}

	/**
	 * Only the first address is used, and it is dropped when its lat or lng is null or empty. That
	 * disables handleLocation and the checker's decisions until another reload.
	 */
	private void loadConferenceData() {
		long confId = SessionData.getInstance(context).getConfId();

		conference = new ConferenceDao(context).getConferenceNotifyInfo(confId);
		alertMsgs = alertMsgDao.queryByCid(confId);
		List<AddressBean> addresses = addressDao.queryByCid(confId);
		address = null;
		if (addresses != null && addresses.size() > 0) {
			address = addresses.get(0);
			String lat = address.lat;
			String lng = address.lng;
			if (lat == null || lat.equals("") || lng == null || lng.equals("")) {
				address = null;
			}
		}
	}

	private void uploadLocation(final long msgId) {
		if (uploader == null) {
			// Must exist before the task runs, since LocationUploadTask reads service.uploader in
			// the background.
			uploader = new ApiClient(context);
		}

		new LocationUploadTask(this, msgId).execute();
	}
}
