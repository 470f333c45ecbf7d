/*
 * Loads the favorited agenda items of type 1 for scheduleView.confId on a background thread. It
 * fills each item's speakers from SpeakerDao by agenda id and posts the list to
 * scheduleView.handler with what 26. A missing request code, or any code other than 26, posts
 * nothing.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.AgendaBean;
import cn.ixlerix.android.hyt.dao.ScheduleDao;
import cn.ixlerix.android.hyt.dao.SpeakerDao;

import java.util.List;

/**
 * 我的收藏中的议程数据加载异步任务
 */
class MyScheduleLoadTask extends AsyncTask<Object, Integer, Object> {

	final MyScheduleView scheduleView;

	MyScheduleLoadTask(MyScheduleView scheduleView) {
		this.scheduleView = scheduleView;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object... params) {

		if (null == params || params.length < 1) {
			return null;
		}
		int requestColum = (Integer) params[0];
		Message msg = Message.obtain();

		if (requestColum == 26) {

			// The schedule DAO is created lazily and kept on the view; the speaker DAO is built
			// anew for each run.
			if (scheduleView.scheduleDao == null) {
				scheduleView.scheduleDao = new ScheduleDao(scheduleView.context);
			}
			SpeakerDao speakerDao = new SpeakerDao(scheduleView.context);
			List<AgendaBean> agendas = (List<AgendaBean>) scheduleView.scheduleDao.getFavoriteSchedules(scheduleView.confId, 1);
			// A null or empty result skips the speaker lookups and is posted as is, and the
			// handler shows noDataTwo for it.
			if(agendas!=null&&agendas.size()>0){
				for (AgendaBean agendaBean_t : agendas) {
					agendaBean_t.speakers = speakerDao.getSpeakersByAgendaId(agendaBean_t.id);
				}
			}
			msg.what = requestColum;
			msg.obj = agendas;
			scheduleView.handler.sendMessage(msg);
		}
		return null;
	}
}
