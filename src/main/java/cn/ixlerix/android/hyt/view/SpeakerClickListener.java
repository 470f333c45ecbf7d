/*
 * Opens a speaker's guest profile when the speaker view is clicked, looking the guest up locally
 * by gid.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.bean.SpeakerBean;
import cn.ixlerix.android.hyt.dao.GuestDao;
import cn.ixlerix.android.hyt.intent.IntentOpener;

import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

class SpeakerClickListener implements View.OnClickListener {

	final ScheduleInfo info;
	final SpeakerBean speaker;

	SpeakerClickListener(ScheduleInfo si, SpeakerBean sb) {
		this.info = si;
		this.speaker = sb;
	}

	@Override
	public void onClick(View v) {
		GuestDao guestDao = new GuestDao(info.context);
		GuestBean gInfo = guestDao.getGuest(speaker.gid);
		// When the guest is found, the guest screen opens and the event is logged. With no local
		// record, a toast shows the "infor_not_perfect" text formatted with the speaker's name.
		if (gInfo != null) {
			new IntentOpener(info.context).openGuestInfo(gInfo, 0);
			ReportAgent.logEventWithNote(info.context,
					"F_SCHEDULEINFO_AGENDGUEST", " ");
		} else {
			ToastUtils.showBottomToast(info.context, info
					.getFormattedStringByName("infor_not_perfect",
							new Object[]{speaker.name}));
		}
	}
}
