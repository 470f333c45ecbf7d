/*
 * Static entry point for event logging: each log call reads the session id and config id from
 * SessionData and stores one record through the shared LogUploader, which uploads it later.
 * initialize loads remote settings before starting the upload thread, then registers
 * ConfigCallback through start. stopUploading and onPause change state flags and wake any threads
 * waiting on this class's lock.
 */
package com.dalroro.report;

import android.content.Context;

import cn.ixlerix.android.hyt.config.SessionData;

import com.umeng.a.a_2;

import java.util.HashMap;
import java.util.Iterator;

public class ReportAgent {

	private static LogUploader uploader;
	/**
	 * Defaults to 120, is replaced from the session_times setting, and is passed on in initialize.
	 */
	static long sessionInterval = 120;
	private static long lastResumeTime = -1;
	private static boolean paused = false;
    private static boolean sendPending = false;
	private static Context appContext;

	static final Object lock = new Object();

	static boolean running = false;
	

	/**
	 * Any parse failure, including a null string from a missing map key, returns the default.
	 */
	static int parseIntOrDefault(String intString, int defInt) {
		try {
			return Integer.parseInt(intString);
		} catch (Exception e) {
			return defInt;
		}
	}

	static long parseLongOrDefault(String longString, long defLong) {
		try {
			return Long.parseLong(longString);
		} catch (Exception e) {
			return defLong;
		}
	}

	/**
	 * 初始化数据收集
	 * 
	 * @param context
	 */
	public static void initialize(Context context) {
		appContext = context;
		// Remote policy is loaded before the uploader is started. setReportPolicy may itself start
		// or stop the upload thread, and startThread below does nothing when the thread is already
		// running.
		loadRemotePolicy(context);
		// Worked case: remote policy 1 makes loadRemotePolicy call stopThread, so isStopped is
		// true, and startThread uploads once with UploadTask and clears running again. With the
		// default policy 6, the UploadLoop is started instead.
		LogUploader lu = getUploader(context);
		if (lu.isStopped()) {
			lu.startThread();
		}
		start(context);
		a_2.a(sessionInterval);
	}

	/**
	 * 添加自定义事件统计点.<br>
	 * 添加记录后，等待上传，上传成功后成功后面记录自动删除。
	 * 
	 * @param context
	 *            Context
	 * @param eventId
	 *            String 自定义事件ID
	 */
	public static void logEvent(Context context, String eventId) {
		SessionData sessionData = SessionData.getInstance(context);
		String sessionId = sessionData.getSessionId();
		long confId = sessionData.getConfId();
		LogUploader lu = getUploader(context);
		// The config id serves as both conf_id and log_data_id, with log type 1.
		lu.saveLog(confId, eventId, 1, confId, "", sessionId);
		a_2.a(context, eventId);
	}

	/**
	 * 添加自定义事件统计点，定义logType,logDataId
	 * 
	 * @param context
	 * @param eventId
	 * @param logType
	 * @param logDataId
	 * @param logNote
	 */
	public static void logEventWithType(Context context, String eventId,
			int logType, long logDataId, String logNote) {
		// Values are turned into strings and parsed back by logEventWithParams, and a null logNote
		// stays null there.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("logType", logType + "");
		map.put("logDataId", logDataId + "");
		map.put("logNote", logNote);
		logEventWithParams(context, eventId, map);
	}

	public static void logEventWithNote(Context context, String eventId,
			String logNote) {
		SessionData sessionData = SessionData.getInstance(context);
		String sessionId = sessionData.getSessionId();
		long confId = sessionData.getConfId();
		LogUploader lu = getUploader(context);
		lu.saveLog(confId, eventId, 1, confId, logNote, sessionId);
		a_2.a(context, eventId, logNote);
	}

	/**
	 * 添加自定义事件统计点，自定义参数.<br>
	 * 添加记录后，超过最大消息数/超过消息上报间隔等，将上传，上传成功后成功后面记录自动删除。<br>
	 * 
	 * @param context
	 * @param eventId
	 * @param param
	 */
	public static void logEventWithParams(Context context, String eventId,
			HashMap<String, String> param) {
		// Called before the removals below, and those removals change the caller's own map.
		a_2.a(context, eventId, param);
		SessionData sessionData = SessionData.getInstance(context);
		String sessionId = sessionData.getSessionId();
		long confId = sessionData.getConfId();
		LogUploader lu = getUploader(context);
		// Worked case: {logType=3, logDataId=x, a=1} gives type 3, a data id that falls back to
		// confId because x fails to parse, and the note a=1. Further keys are joined with commas
		// in HashMap order, which is unspecified. A map holding only the three special keys can
		// save a null note, unlike the empty string saved by the else branch.
		if (param != null && param.size() > 0) {
			int logType = parseIntOrDefault(param.remove("logType"), 1);
			long logDataId = parseLongOrDefault(param.remove("logDataId"),
					confId);
			String logNote = param.remove("logNote");
			if (param.size() > 0) {
				Iterator<String> it = param.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					String value = param.get(key);
					if (logNote == null) {
						logNote = key + "=" + value;
					} else {
						logNote = logNote + "," + key + "=" + value;
					}
				}
			}
			lu.saveLog(confId, eventId, logType, logDataId, logNote, sessionId);
		} else {
			lu.saveLog(confId, eventId, 1, confId, "", sessionId);
		}
	}

	/**
	 * 重新创建本地日志存储
	 * 
	 */

	public static void clearCache(Context context) {
		getUploader(context).resetStore();
	}

	/**
	 * 添加自定义事件统计点，自定义参数.<br>
	 * 添加记录后，超过最大消息数/超过消息上报间隔等，将上传，上传成功后成功后面记录自动删除。<br>
	 * 
	 * @param context
	 * @param eventId
	 * @param param
	 */
	public static void logEventRecord(Context context, String eventId,
			HashMap<String, String> param) {
		SessionData sessionData = SessionData.getInstance(context);
		String sessionId = sessionData.getSessionId();
		long confId = sessionData.getConfId();
		LogUploader lu = getUploader(context);
		// Same parsing as logEventWithParams, without the call to a_2.
		if (param != null && param.size() > 0) {
			int logType = parseIntOrDefault(param.remove("logType"), 1);
			long logDataId = parseLongOrDefault(param.remove("logDataId"),
					confId);
			String logNote = param.remove("logNote");
			if (param.size() > 0) {
				Iterator<String> it = param.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					String value = param.get(key);
					if (logNote == null) {
						logNote = key + "=" + value;
					} else {
						logNote = logNote + "," + key + "=" + value;
					}
				}
			}
			lu.saveLog(confId, eventId, logType, logDataId, logNote, sessionId);
		} else {
			lu.saveLog(confId, eventId, 1, confId, "", sessionId);
		}
	}

	/**
	 * 添加自定义事件结束统计点.<br>
	 * 添加记录后，等待上传，上传成功后成功后面记录自动删除。
	 * 
	 * @param context
	 * @param eventId
	 * @param logNote
	 */
	public static void logEventEnd(Context context, String eventId,
			String logNote) {
		SessionData sessionData = SessionData.getInstance(context);
		String sessionId = sessionData.getSessionId();
		long confId = sessionData.getConfId();
		LogUploader lu = getUploader(context);
		// The note goes only to a_2.b, and the stored record gets an empty note.
		lu.saveLog(confId, eventId, 1, confId, "", sessionId);
		a_2.b(context, eventId, logNote);
	}

	public static void stopUploading(Context context) {
		LogUploader lu = getUploader(context);
		// Stops the upload loop and, under report policy 7, starts one final flush upload.
		lu.stopAndRestart();
		// Cleared before notifying, so threads waiting on this class's lock see the stop when they
		// wake.
		running = false;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public static void logEventEndWithNote(Context context, String eventId,
			String logNote) {
		a_2.c(context, eventId, logNote);
		SessionData sessionData = SessionData.getInstance(context);
		String sessionId = sessionData.getSessionId();
		long confId = sessionData.getConfId();
		LogUploader lu = getUploader(context);
		lu.saveLog(confId, eventId, 1, confId, logNote, sessionId);
	}

	public static void start(Context context) {
		a_2.a(new ConfigCallback(context));
		a_2.c(context);
	}

	public static void logEventRecordWithNote(Context context, String eventId,
			String logNote) {
		SessionData sessionData = SessionData.getInstance(context);
		String sessionId = sessionData.getSessionId();
		long confId = sessionData.getConfId();
		LogUploader lu = getUploader(context);
		lu.saveLog(confId, eventId, 1, confId, logNote, sessionId);
	}

	/**
	 * 页面访问统计点, the same as logEventRecordWithNote.
	 */
	public static void onPageView(Context context, String pageId, String logNote) {
		// Page views are stored as ordinary records with type 1 and the page id as the event key.
		logEventRecordWithNote(context, pageId, logNote);
	}

	public static void onEvent(Context context, String eventId) {
		logEvent(context, eventId);
	}

	public static void onEvent(Context context, String eventId, int logType, long logDataId, String logNote) {
		logEventWithType(context, eventId, logType, logDataId, logNote);
	}

	/**
	 * onResume
	 */

	public static void onResume(Context context) {
		a_2.b(context);
		lastResumeTime = System.currentTimeMillis();
		paused = false;
		// A pending send re-runs all of initialize, including the remote policy load, and the flag
		// is cleared first so this happens once per flag.
		if (sendPending) {
			sendPending = false;
			initialize(context);
		}
	}

	/**
	 * onPause
	 */
	public static void onPause(Context context) {
		a_2.a(context);
		// Marks the app as paused and wakes waiters on this class's lock so they can see the
		// change.
		paused = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}



	/**
	 * 读取在线配置参数
	 * 
	 */

	private static void loadRemotePolicy(Context context) {
		LogUploader lu = getUploader(context);
		// A null value means the setting is absent and the current value is kept; an unparsable
		// one falls back to policy 6, 600 seconds or 30 entries.
		String reportPolicy = a_2.b(context, "send_report_policy");
		if (reportPolicy != null) {
			try {
				// Applying the policy can start or stop the upload thread immediately.
				lu.setReportPolicy(Integer.parseInt(reportPolicy));
			} catch (Exception ex) {
				lu.setReportPolicy(6);
			}
		}
		String sendInterval = a_2.b(context, "send_interval");
		if (sendInterval != null) {
			try {
				lu.setSendInterval(Long.parseLong(sendInterval));
			} catch (Exception ex) {
				lu.setSendInterval(600);
			}
		}
		String maxCacheCount = a_2.b(context, "max_cache_count");
		if (maxCacheCount != null) {
			try {
				lu.setMaxCacheCount(Integer.parseInt(maxCacheCount));
			} catch (Exception ex) {
				lu.setMaxCacheCount(30);
			}
		}
		String sessionTimes = a_2.b(context, "session_times");
		if (sessionTimes != null) {
			try {
				sessionInterval = Integer.parseInt(sessionTimes);
			} catch (Exception ex) {
				lu.setMaxCacheCount(30);
			}
		}
	}

	/**
	 * Not synchronized here; LogUploader.getInstance does its own locking, and the uploader keeps
	 * the context from the first call.
	 */
	static LogUploader getUploader(Context context) {
		if (uploader == null) {
			uploader = LogUploader.getInstance(context);
		}
		return uploader;
	}

}
