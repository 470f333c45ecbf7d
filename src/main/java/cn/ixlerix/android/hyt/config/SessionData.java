/*
 * Caches the current session's ids, user details and settings in memory and mirrors them to the
 * private SharedPreferences file "hyt". A single shared instance loads stored values when it is
 * created. Getters reload every stored field when their own value is empty, and setters write
 * through at once with commit(). The static context is swapped on each getInstance call, and
 * WeiboConfig lookups use it too.
 */
package cn.ixlerix.android.hyt.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.StringUtils;
import com.dalroro.api.weibo.WeiboConfig;

/**
 * 当前session的一些信息保存，恢复类
 * 
 *
 */
public class SessionData {
	private String sessionId;
	private String appSn;
	private long confId;
	private String appId;
	private String userName;
	private String userAvatar;
	private String screenName;
	private String tencentScreenName;
	private String lastTime;
	private SharedPreferences prefs;
	/**
	 * Static and overwritten by every getInstance call, so opening the preferences and looking up
	 * WeiboConfig use the most recent caller's context.
	 */
	private static Context context;

	private static Object lock = new Object();
	private static SessionData instance;

	private SessionData(Context c) {
		context = c;
		loadPreferences();
	}

	/**
	 * Only the first call's context builds the instance. Later calls just replace the shared
	 * context, and the instance is never rebuilt.
	 */
	public static SessionData getInstance(Context c) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance  =	new SessionData(c);
				}
			}
		}
		context = c;
		return instance;
	}

	public void setConfId(long confId) {
		this.confId = confId;
		// Stored with type 2 (long) because loadPreferences reads this key with getLong; a string
		// under this key would make getLong throw ClassCastException.
		this.saveValue("confid", "" + confId, 2);
	}

	/**
	 * Does nothing, without error, while neither preferences nor a context are available. The same
	 * lazy opening of "hyt" is repeated in each reader and writer.
	 */
	private void saveString(String key, String value) {
		if (prefs == null) {
			if (context == null) {
				return;
			}
			prefs = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * type picks the stored kind: 1 int, 2 long, 3 float, 4 boolean, anything else string. value
	 * is first parsed with the matching StringUtils converter.
	 */
	private void saveValue(String key, String value, int type) {
		if (prefs == null) {
			if (context == null) {
				return;
			}
			prefs = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
		}

		SharedPreferences.Editor editor = prefs.edit();
		switch (type) {
		case 1:
			editor.putInt(key, StringUtils.toInt(value));
			break;
		case 2:
			editor.putLong(key, StringUtils.toLong(value));
			break;
		case 3:
			editor.putFloat(key, StringUtils.toFloat(value));
			break;
		case 4:
			editor.putBoolean(key, StringUtils.toBoolean(value));
			break;
		default:
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}

	/**
	 * Overwrites appId, appSn, lastTime, sessionId, confId and both screen names from storage,
	 * leaving userName and userAvatar alone. Missing keys give null for appId and lastTime, and ""
	 * or 0 for the rest.
	 */
	private void loadPreferences() {
		if (prefs == null) {
			if (context == null) {
				return;
			}
			prefs = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
		}

		this.appId = prefs.getString("appid", null);
		this.appSn = prefs.getString("appSn", "");
		this.lastTime = prefs.getString("lastTime", null);
		this.sessionId = prefs.getString("sid", "");
		// 0 when never stored, which getConfId treats as unset, so it reloads on every call until
		// a positive id is saved.
		this.confId = Long.valueOf(prefs.getLong("confid", 0));
		this.screenName = prefs.getString("screen_name","");
		this.tencentScreenName = prefs.getString("tencent_screenname", "");
	}

	/**
	 * 获取app id
	 * 
	 * @return
	 */
	public String getAppId() {
		// The stored default is null, so this returns null when no app id has been saved.
		if (appId == null || appId.equals("")) {
			loadPreferences();
		}
		return appId;
	}

	/**
	 * 设置app id
	 * 
	 * @param appId
	 */
	public void setAppId(String appId) {
		this.appId = appId;
		saveString("appid", appId);
	}

	/**
	 * 是否用户配置的默认微博
	 * 
	 * @param weiboType
	 * @return
	 */
	public boolean isDefaultWeiboType(int weiboType) {
		WeiboConfig twc = WeiboConfig.getInstance(context);
		// A null array or a non-numeric entry throws inside the try. The error is logged, false is
		// returned, and entries after a bad one are not checked.
		String[] defaultType = twc.getDefaultWeibo();
		try {
			for (String type : defaultType) {
				if (Integer.parseInt(type) == weiboType) {
					return true;
				}
			}
		} catch (Exception e) {
			Logger.error("SessionData", e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Returns the appSn.
	 * 
	 * @return String
	 */
	public String getAppSn() {
		if (appSn == null || appSn.equals("")) {
			loadPreferences();
		}
		return appSn;
	}

	/**
	 * 设置sessionid
	 * 
	 * @param sessionId
	 *            The sessionId to set
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
		// Also published as the JVM system property x-sid. System.setProperty throws
		// NullPointerException for a null value, so sessionId must not be null.
		System.setProperty("x-sid", sessionId);
		saveString("sid", sessionId);
	}
	
	/**
	 * 清除最后同步时间
	 */
	public void clearLastTime() {
		if (prefs == null) {
			if (context == null) {
				return;
			}
			prefs = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = prefs.edit();
		// Both sync-time keys are removed together. The in-memory value becomes "", while a fresh
		// load would give null.
		editor.remove("lastTime");
		editor.remove("NOTIFY_LASTTIME");
		editor.commit();
		lastTime = "";
	}

	/**
	 * 设置用户头像
	 * @param userAvatar
	 */
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
		// The key is spelled "userAvator", and getUserAvatar reads the same key, so both must
		// change together.
		saveString("userAvator", userAvatar);
	}

	public String getSessionId() {
		if (sessionId == null || sessionId.length() == 0) {
			loadPreferences();
		}
		return sessionId;
	}
	
	/**
	 * 设置登陆的用户名
	 * 
	 * @param userName
	 *            The userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
		saveString("userName", userName);
	}

	/**
	 * 获取保存的confid
	 * 
	 * @return Returns the confId.
	 */
	public long getConfId() {
		// Zero or negative ids count as unset and trigger a reload of all stored fields.
		if (confId <= 0) {
			loadPreferences();
		}

		return confId;
	}

	/**
	 * 获取客户端配置默认微博值
	 * 
	 * @return
	 */
	public int getDefaultWeiboType() {
		WeiboConfig twc = WeiboConfig.getInstance(context);
		return twc.getDefaultWeiboType();
	}

	/**
	 * 获取用户头像
	 * @return
	 */
	public String getUserAvatar() {
		// Read from storage only when the cached value is null or empty; returns "" while no
		// context has been given.
		if (TextUtils.isEmpty(userAvatar)) {
		if (prefs == null) {
			if (context == null) {
				return "";
			}
			prefs = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
		}
		userAvatar = prefs.getString("userAvator", "");
		}
		return userAvatar;
	}
}
