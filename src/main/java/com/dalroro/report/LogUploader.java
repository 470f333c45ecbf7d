package com.dalroro.report;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.LogBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.LogDao;

import com.dalroro.android.common.utils.Logger;

import java.util.List;

/**
 * 本地缓存的日志详细信息的上传
 * 
 * */

public class LogUploader {
	/**
	 * Process-wide singleton. lock is shared by saveLog, startThread, stopThread and the UploadLoop
	 * wait.
	 */
	private static LogUploader instance = null;
	static Object lock = new Object();
	Context context;
	LogDao logStore;
	/**
	 * Stored in milliseconds; setSendInterval(600) stores 600000.
	 */
	long sendInterval;
	int maxCacheCount;

	/**
	 * True while an UploadLoop should keep running. It is changed under lock in startThread and
	 * stopThread.
	 */
	boolean running = false;

	private int reportPolicy;

	/**
	 * 10 * 60 * 1000 = 600000 ms, the retry wait after a failed upload.
	 */
	public static int waitTimeoutMs = 10 * 60 * 1000;

	Runnable uploadLoop = new UploadLoop(this);

	/**
	 * 初始化日志存储与默认上报配置
	 * 
	 * */
	private LogUploader(Context context) {
		this.context = context;
		logStore = new LogDao(context);
		reportPolicy = 6;
		setSendInterval(600);

		maxCacheCount = 30;
	}

	/**
	 * 上传缓存的日志，成功后删除已上传的记录并保存上传时间。
	 * 
	 * @param sp
	 * @param time
	 * @return
	 */

	final int uploadLogs(SharedPreferences sp, long time) {
		// 1 means success. It is also returned when there is nothing to upload, so an empty store
		// counts as success.
		int result = 1;
		// Upload and delete both act on the set marked by lockLogs.
		logStore.lockLogs();
		List<LogBean> logs = logStore.getLockedLogs();
		if (logs != null && logs.size() > 0) {
			ApiClient apiClient = new ApiClient();
			SessionData sess = SessionData.getInstance(context);
			result = apiClient.uploadAppLog(sess.getAppId(), sess.getAppSn(),
					logs);
			if (result == 1) {
				logStore.deleteLockedLogs();
				SharedPreferences.Editor editor = sp.edit();
				// lastLogTime advances only on success, so a failure does not restart the interval
				// clock.
				editor.putLong("lastLogTime", time);
				editor.commit();
			} else {
				Logger.error("LogUtils", "upload log error:code=" + result);
			}
		}
		return result;
	}

	public static LogUploader getInstance(Context context) {
		// Only the first caller's context is kept; contexts passed by later callers are ignored.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new LogUploader(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 线程退出，通知自身。
	 */
	private void stopThread() {
		synchronized (lock) {
			this.running = false;
			// Wakes a waiting UploadLoop so it rechecks running and exits.
			lock.notifyAll();
			Logger.info("LogUtils", "Log Thread exit.");
		}
	}

	public void resetStore() {
		logStore = new LogDao(context);
	}

	/**
	 * 设置上报时间策略，设置后立即生效<br>
	 * 1、7:停止上传线程，其他值启动上传线程<br>
	 * 7:启动时发送<br>
	 * 
	 * @see setSendInterval
	 * @param p
	 *            上报策略
	 */
	public void setReportPolicy(int p) {
		reportPolicy = p;
		// Policies 1 and 7 stop the loop; every other value, including the default 6, starts it.
		if (p == 1 || p == 7) {
			stopThread();
		} else {
			startThread();
		}

	}

	/**
	 * 设置上报间隔时间，单位秒<br>
	 * 
	 * @see setReportPolicy
	 * @param interval
	 */
	public void setSendInterval(long interval) {
		sendInterval = interval * 1000;
	}

	/**
	 * 保存新的一条Log到数据库<br>
	 * 保存成功后通知上传线程.<br>
	 * 
	 * @param conf_id
	 * @param event_key
	 * @param log_type
	 * @param log_data_id
	 * @param log_note
	 * @param session_id
	 */
	public void saveLog(long conf_id, String event_key, int log_type,
			long log_data_id, String log_note, String session_id) {
		// Above 1000 cached rows, new entries are dropped and only an error is logged.
		if (logStore.countLogs() > 1000) {
			Logger.error("LogUtils", "日志记录数已超过最大缓存日志数");
		} else {
			LogBean lb = new LogBean(conf_id, event_key, log_type, log_data_id,
					log_note, session_id);
			boolean success = logStore.addLog(lb);
			int i = 0;
			// Up to 4 insert attempts in all: the first plus 3 retries.
			while (!success) {
				if (i >= 3) {
					break;
				}
				success = logStore.addLog(lb);
				i++;
			}
			if (success) {
				synchronized (lock) {
					// Wakes UploadLoop so it checks the count and interval at once.
					lock.notifyAll();
				}

			}
		}
	}

	/**
	 * 开启上传线程。
	 */

	public void startThread() {
		synchronized (lock) {
			if (running) {
				return;
			} else {
				running = true;
			}
		}
		// One immediate upload runs under every policy.
		new Thread(new UploadTask(this)).start();
		if (reportPolicy == 1 || reportPolicy == 7) {
			synchronized (lock) {
				// For policies 1 and 7, running is cleared again so a later startThread can upload once
				// more.
				running = false;
			}
		} else {
			new Thread(uploadLoop).start();
		}
	}

	public void setMaxCacheCount(int maxCacheCount) {
		this.maxCacheCount = maxCacheCount;
	}

	/**
	 * 启动时发送模式下开启一个线程，上传一次
	 */

	public void startFlush() {
		if (reportPolicy == 7) {
			new Thread(new FlushTask(this)).start();
		}
	}

	/**
	 * 停止发送线程，启动时发送模式下再上传一次。
	 */
	public void stopAndRestart() {
		stopThread();
		startFlush();
	}

	public boolean isStopped() {
		return !running;
	}

}
