/*
 * Loads the floors of boothPlanView.exhibitionId from the local booth store off the main thread
 * and sends them to boothPlanView.handler as message type 26. Any other state, or empty params,
 * sends nothing.
 */
package cn.ixlerix.android.hyt.view;

import android.os.AsyncTask;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.BoothBean;
import cn.ixlerix.android.hyt.dao.BoothDao;

import java.util.List;

class BoothPlanLoadTask extends AsyncTask<Integer, Object, Object>{

	final BoothPlanView boothPlanView;
	
	BoothPlanLoadTask(BoothPlanView view){
		this.boothPlanView = view;
	}

	protected Object loadBooths(Integer... params) {
		if(params == null || params.length < 1){
			return null;
		}
		
		Integer state = params[0];
		Message msg = Message.obtain();		
		if(state.intValue() == 26){
			// The store is created on first use and kept on the view for later loads.
			if(boothPlanView.boothStore == null){
				boothPlanView.boothStore = new BoothDao(boothPlanView.context);				
			}
			List<BoothBean> booths = boothPlanView.boothStore.queryByCid(boothPlanView.exhibitionId);
			msg.what = state;
			msg.obj = booths;
			boothPlanView.handler.sendMessage(msg);
		}
		
		return null;
	}
	
	@Override
	protected Object doInBackground(Integer... params) {
		return loadBooths(params);
	}

}
