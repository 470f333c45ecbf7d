/*
 * Loads agendas for a ScheduleList on a background thread and hands them to the list's handler.
 * Starting list.baseDay days after the subject's begin time, it queries one date at a time until a
 * date has agendas or dayOffset is passed. It then stores the day it stopped on back in baseDay
 * and posts the result, which may be null or empty, under the request code.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.AgendaBean;
import cn.ixlerix.android.hyt.dao.ScheduleDao;

import com.dalroro.android.common.utils.DateUtils;

import java.util.List;

class AgendaLoadTask extends AsyncTask<Object, Integer, Object> {
	
	final ScheduleList list;

	AgendaLoadTask(ScheduleList sl) {
		this.list = sl;
	}

    @Override
	protected Object doInBackground(Object... params) {
    	return request(params);
    } 
    
    protected Object request(Object... params) {
		if(null == params || params.length < 1) {
			return null;
		}
		Integer type = (Integer) params[0];
		// Only codes 266 and 267 do work; any other code sends no message.
		if(type.intValue() == 266 || type.intValue() == 267) {
			ScheduleDao scheduleDao = new ScheduleDao(list.activityContext);
			String dateString = DateUtils.addDays(list.subject.beginTime, list.baseDay, "yyyy-MM-dd");
			List<AgendaBean> agendas = null;
			/** 找到有数据的日期 */
			long day = list.baseDay;
			do {
				agendas = scheduleDao.getAgendasByFeatureId(list.subject.cid, list.subject.id, dateString);
				day += 1;
				dateString = DateUtils.addDays(list.subject.beginTime, day, "yyyy-MM-dd");
			} while((agendas == null || agendas.size() < 1) && day <= list.dayOffset);
			// Subtracting one undoes the last increment, so baseDay names the date that was
			// queried last (3 in the example).
			list.baseDay = day - 1;
			/** 构造结果消息 */
			Message msg = Message.obtain();
			msg.what = type; 
			msg.obj = agendas;
			list.handler.sendMessage(msg);
		}
		return null;
	}
}
