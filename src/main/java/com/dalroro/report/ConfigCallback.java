/*
 * Applies a settings JSON object to the shared LogUploader and to ReportAgent.sessionInterval,
 * skipping any value that is read as negative.
 */
package com.dalroro.report;

import android.content.Context;

import com.dalroro.android.common.utils.JsonUtils;

import org.json.JSONObject;

final class ConfigCallback implements com.umeng.a.b.a {

	final Context appContext;
	
	ConfigCallback(Context con) {
		appContext = con;
	}
	
	@Override
	public void a(JSONObject settings) {
		if(settings != null){
			LogUploader lu = ReportAgent.getUploader(appContext);
			int policy = JsonUtils.getInt(settings, "send_report_policy");
			if(policy >= 0){
				// Takes effect at once: policy 1 or 7 stops the upload loop, and any other value
				// starts it.
				lu.setReportPolicy(policy);
			}
			int cacheCount = JsonUtils.getInt(settings, "max_cache_count");
			if(cacheCount >= 0){
				lu.setMaxCacheCount(cacheCount);
			}
			long sendInterval = JsonUtils.getLong(settings, "send_interval");
			if(sendInterval >= 0){
				// Given in seconds, so 300 becomes an upload interval of 300000 ms.
				lu.setSendInterval(sendInterval);
			}
			long sessionTimes = JsonUtils.getLong(settings, "session_times");
			if(sessionTimes >= 0){
				ReportAgent.sessionInterval = sessionTimes;
			}
		}
	}

}
