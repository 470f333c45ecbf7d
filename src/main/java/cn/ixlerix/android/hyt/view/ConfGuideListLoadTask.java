/*
 * Reads the service facilities of conferenceId through a new MeetServiceDao off the main thread
 * and sends them to the screen's handler as message type 26. Any other state, or empty params,
 * sends nothing.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.MeetServiceBean;
import cn.ixlerix.android.hyt.dao.MeetServiceDao;

import java.util.List;

class ConfGuideListLoadTask extends AsyncTask<Object, Integer, Object>{
	private final ConfGuideListView confGuideListView;
	
	ConfGuideListLoadTask(ConfGuideListView confGuideListView){
		this.confGuideListView = confGuideListView;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		if (params == null || params.length < 1) {
			return null;
		}
		Integer state = (Integer) params[0];
		if (state.intValue() == 26) {
			MeetServiceDao dao = new MeetServiceDao(confGuideListView.context);
			List<MeetServiceBean> result = dao
					.getMeetServices(confGuideListView.conferenceId);
			Message msg = Message.obtain();
			msg.what = state.intValue();
			msg.obj = result;
			confGuideListView.handler.sendMessage(msg);
		}
		return null;
	}
	
}
