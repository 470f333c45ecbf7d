/*
 * Toggles whether the shown on-site event is saved as a favorite, with favoriteState 2 meaning
 * saved and 1 meaning not saved. Each tap calls the favorite DAO. Only on success does it switch
 * the button background and the state; a failure shows a toast and leaves both unchanged. Both
 * directions are logged to ReportAgent whatever the outcome, and any other state value makes a tap
 * do nothing.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

class OnsiteCollectClickListener implements View.OnClickListener {
	
	final OnsiteEventInfo eventInfo;
	
	OnsiteCollectClickListener(OnsiteEventInfo eventInfo) {
		this.eventInfo = eventInfo;
	}

	@Override
	public void onClick(View v) {
		
		// 2: collected, 1: not collected
		if(eventInfo.favoriteState == 2) {
			
			// The record is removed by event id together with the conference id.
			boolean isSuccess = eventInfo.favoriteDao.deleteEvent(eventInfo.event.id, eventInfo.confId);
			if(isSuccess) {
				ToastUtils.showBottomText(eventInfo.context, eventInfo.getString(eventInfo.resHelper.getStringId("cancleSuccess")));
				eventInfo.favoriteButton.setBackgroundResource(eventInfo.favoriteUnselectedResId);
				// The state flips only after the DAO reports success, so the button, the state and
				// the stored record stay in step.
				eventInfo.favoriteState = 1;
			} else {
				ToastUtils.showBottomText(eventInfo.context, eventInfo.getString(eventInfo.resHelper.getStringId("cancleFail")));
			}
			
			ReportAgent.logEventWithNote(eventInfo.context, "F_ONSITEEVENTINFO_UNGUANZHU", "opt=-1");
			
		} else if(eventInfo.favoriteState == 1) {
			
			// The event's cid is overwritten with confId, so it is saved under that
			// conference.
			eventInfo.event.cid = eventInfo.confId;
			boolean success = eventInfo.favoriteDao.addEvent(eventInfo.event);
			if(success) {
				ToastUtils.showBottomText(eventInfo.context,  eventInfo.getString(eventInfo.resHelper.getStringId("collectSuccess")));
				eventInfo.favoriteButton.setBackgroundResource(eventInfo.favoriteSelectedResId);
				eventInfo.favoriteState = 2;
			} else {
				ToastUtils.showBottomText(eventInfo.context, eventInfo.getString(eventInfo.resHelper.getStringId("collectFail")));
			}
			
			ReportAgent.logEventWithNote(eventInfo.context, "F_ONSITEEVENTINFO_GUANZHU", "opt=1");
		}
	}

}
