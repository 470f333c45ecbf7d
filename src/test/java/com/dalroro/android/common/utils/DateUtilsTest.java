/*
 * Robolectric tests pinning the DateUtils helpers and the display-time methods of two beans. They
 * cover reformatting between patterns, the empty-string and null results for input that does not
 * fit, locale-dependent weekday and month names, calendar-day counting and adding, and the
 * relative "minutes ago" text.
 */
package com.dalroro.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.ixlerix.android.hyt.bean.AppointmentBean;
import cn.ixlerix.android.hyt.bean.CommentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

	/**
	 * Reformatting as the lists and schedule screens use it; text that does not parse gives ""
	 * (the view is hidden) or null (CountdownView tries a date-only pattern).
	 */
	@Test
	public void reformatsAndRejectsOtherPatterns() {
		assertEquals("2024-05-01", DateUtils.convert("2024-05-01 09:30:00", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		// "H" drops the leading zero of the hour, so 09:30 becomes 9:30.
		assertEquals("9:30", DateUtils.reformat("09:30", "HH:mm", "H:mm"));
		assertEquals("", DateUtils.convert(null, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		// The input lacks the time part that the pattern asks for, so parsing fails and gives null
		// rather than a partial date.
		assertNull(DateUtils.parse("2024-05-01", "yyyy-MM-dd HH:mm:ss"));
		// locale 1 is the English build (ScheduleInfo's "EEEE,MMMM d,yyyy"), others Chinese.
		assertEquals("Wednesday,May 1,2024", DateUtils.formatLocalizedDate("2024-05-01", "EEEE,MMMM d,yyyy", "yyyy-MM-dd", 1));
		assertEquals("5月1日 星期三", DateUtils.formatLocalized("2024-05-01", "M月d日 EEEE", "yyyy-MM-dd", 0));
		assertEquals("5月1日 09:00 - 17:30", DateUtils.formatTimeRange("2024-05-01 09:00", "2024-05-01 17:30", "yyyy-MM-dd HH:mm"));
		// Start and end fall on different days, so both carry their date; in the range above they
		// share a day and only the start shows it.
		assertEquals("5月1日 09:00 - 5月2日 12:00", DateUtils.formatPeriod("2024-05-01 09:00:00", "2024-05-02 12:00:00", "yyyy-MM-dd HH:mm:ss", 1));
	}

	/**
	 * A subject's day span and the days AgendaLoadTask walks through, by calendar date.
	 */
	@Test
	public void countsAndAddsCalendarDays() {
		// Counted by calendar date, not elapsed time: 18:00 on the 1st to 09:00 on the 3rd is 39
		// hours yet counts as 2 days, and two times on one day give 0.
		assertEquals(2L, DateUtils.daysBetween("2024-05-01 18:00:00", "2024-05-03 09:00:00"));
		assertEquals(0L, DateUtils.daysBetween("2024-05-01 09:00:00", "2024-05-01 18:00:00"));
		// Adding one day to 31 May rolls over into June.
		assertEquals("2024-06-01", DateUtils.addDays("2024-05-31 09:00:00", 1, "yyyy-MM-dd"));
	}

	/**
	 * Chat and comment times: relative within a day, then month-day; unparseable text as it is.
	 */
	@Test
	public void displayTimeOfChatBeans() {
		AppointmentBean chat = new AppointmentBean();
		// Five minutes and one second back; the extra second keeps the age above five whole
		// minutes when the assertion runs.
		chat.createDate = DateUtils.format(System.currentTimeMillis() - 5 * 60000L - 1000L, "yyyy-MM-dd HH:mm:ss");
		assertEquals("5分钟前", chat.releaseTime());
		chat.createDate = "2020-03-04 05:06:07";
		// A date long past falls outside the relative range and shows month-day and hour-minute,
		// without the year or seconds.
		assertEquals("03-04 05:06", chat.releaseTime());
		CommentBean comment = new CommentBean();
		comment.time = "yesterday";
		assertEquals("yesterday", comment.getSendDate());
	}
}
