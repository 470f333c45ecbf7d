/*
 * Applies ScheduleInfo's applause results on the handler's thread, choosing by msg.what. Code 163
 * only redraws the counts. Code 161 merges a server ResponseData with the screen's local tallies,
 * writes it to the database and shows the server totals. Code 162 only logs whether the submitted
 * vote succeeded.
 */
package cn.ixlerix.android.hyt.view;

import android.os.Handler;
import android.os.Message;

import cn.ixlerix.android.hyt.bean.ApplauseBean;
import cn.ixlerix.android.hyt.dao.ApplauseDao;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ResponseData;

class ApplauseHandler extends Handler {

	final ScheduleInfo info;

	ApplauseHandler(ScheduleInfo si) {
		this.info = si;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		if (what == 163) {
			info.refreshApplauseCounts();
		} else if (what == 161) {
			ResponseData responseData = (ResponseData) msg.obj;
			// Any response code other than 1 counts as a failed sync, and the screen keeps its
			// previous counts.
			if (responseData.getCode() != 1) {
				Logger.log("---ScheduleInfo---", "同步掌声嘘声失败!");
				return;
			}
			ApplauseBean aBean = (ApplauseBean) responseData.getData();
			if (null != aBean) {
				ApplauseDao aDao = new ApplauseDao(info.context);
				// The stored record pairs the server totals with the local counts already held by
				// the screen, under type 1, the same type ApplauseTask queries.
				aBean.cid = info.confId;
				aBean.local_hand = info.localHandCount;
				aBean.local_hiss = info.localHissCount;
				aBean.type = 1;
				aDao.update(aBean);
				info.handCount = aBean.hand;
				info.hissCount = aBean.hiss;
				info.refreshApplauseCounts();
			} else {
				Logger.log("---ScheduleInfo---", "同步掌声嘘声失败!");
			}
		} else if (what == 162) {
			// The vote result arrives as a boxed Integer, and 1 means success.
			int result = (Integer) msg.obj;
			if (result == 1) {
				Logger.log("---ScheduleInfo---", "提交掌声/嘘声成功!");
			} else {
				Logger.log("---ScheduleInfo---", "提交掌声/嘘声失败!");
			}
		}
	}
}
