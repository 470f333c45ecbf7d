/*
 * Forwards every event unchanged to ReportAgent.logEventWithNote, so both classes write to one
 * event log.
 */
package com.dalroro.stat;

import android.content.Context;

import com.dalroro.report.ReportAgent;

/**
 * Event logging for the weibo and WeChat screens; the events go to the same log as ReportAgent's.
 */
public class StatAgent {

	public static void logEventWithNote(Context context, String eventId, String logNote) {
		// The event id and the note are passed through as they are.
		ReportAgent.logEventWithNote(context, eventId, logNote);
	}
}
