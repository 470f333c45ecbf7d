/*
 * Holds the ConferenceAgenda it was built with and calls finish on it for any click, whichever
 * view was tapped.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

/**
 * Back button that finishes the agenda screen.
 */
class AgendaBackListener implements View.OnClickListener {
	private final ConferenceAgenda conferenceAgenda;

	AgendaBackListener(ConferenceAgenda conferenceAgenda) {
		this.conferenceAgenda = conferenceAgenda;
	}

	@Override
	public void onClick(View v) {
		conferenceAgenda.finish();
	}

}
