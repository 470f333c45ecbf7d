/*
 * Converts between time stamp text and Date with a new SimpleDateFormat on every call. parse gives
 * a Date or null, format gives text or "", and convert chains the two, so each reformatting method
 * comes down to parse followed by format. The many wrappers with the same arguments forward
 * unchanged. Patterns without an explicit Locale use the device's default locale and time zone,
 * which also decides where a day starts for daysBetween, formatPeriod and addDays.
 */
package com.dalroro.android.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * SimpleDateFormat helpers. Text that does not parse gives a null Date, and the reformatting
 * methods then return "" so that callers can hide the view.
 */
public final class DateUtils {

	/** Pattern of the server's time stamps and of format(Date) / formatDateTime(long). */
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Date-only pattern, used to compare, count and move calendar days.
	 */
	private static final String DATE = "yyyy-MM-dd";

	private DateUtils() {
	}

	/**
	 * Text in the given pattern, or null when it does not parse.
	 */
	public static Date parse(String text, String pattern) {
		if (text == null)
			return null;
		try {
			// A new formatter per call, since SimpleDateFormat keeps parse state and is not
			// thread-safe. parse(String) reads from the start and ignores trailing text, so
			// "yyyy-MM-dd HH:mm:ss" text still parses with DATE.
			return new SimpleDateFormat(pattern).parse(text);
		} catch (Exception e) {
			return null;
		}
	}

	public static Date parseDate(String text, String pattern) {
		return parse(text, pattern);
	}

	public static String format(Date date, String pattern) {
		if (date == null)
			return "";
		// Default locale, so names produced by MMM or EEEE follow the device language.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String format(long millis, String pattern) {
		// Never returns "" because the Date built here is never null.
		return format(new Date(millis), pattern);
	}

	public static String format(Date date) {
		return format(date, DATE_TIME);
	}

	public static String formatDate(Date date, String pattern) {
		return format(date, pattern);
	}

	public static String formatMillis(long millis, String pattern) {
		return format(millis, pattern);
	}

	public static String formatDateTime(long millis) {
		return format(millis, DATE_TIME);
	}

	/**
	 * Reads text in inPattern and writes it in outPattern; "" when it does not parse.
	 */
	public static String convert(String text, String inPattern, String outPattern) {
		// An unparsable text gives a null Date, and format turns that null into "".
		return format(parse(text, inPattern), outPattern);
	}

	public static String convertFormat(String text, String inPattern, String outPattern) {
		return convert(text, inPattern, outPattern);
	}

	public static String convertDateFormat(String text, String inPattern, String outPattern) {
		return convert(text, inPattern, outPattern);
	}

	public static String reformat(String text, String inPattern, String outPattern) {
		return convert(text, inPattern, outPattern);
	}

	public static String formatDate(String text, String inPattern, String outPattern) {
		return convert(text, inPattern, outPattern);
	}

	/**
	 * Like convert, but the OUT pattern comes first and month and week names follow the app's
	 * "locale" integer: 1 is the English build, anything else Chinese.
	 */
	public static String formatLocalized(String text, String outPattern, String inPattern, int locale) {
		Date date = parse(text, inPattern);
		if (date == null)
			return "";
		// Only the output uses the chosen locale; the input is still parsed in the default locale.
		return new SimpleDateFormat(outPattern, locale == 1 ? Locale.ENGLISH : Locale.CHINA).format(date);
	}

	public static String formatLocalizedDate(String text, String outPattern, String inPattern, int locale) {
		return formatLocalized(text, outPattern, inPattern, locale);
	}

	public static String reformatDate(String text, String outPattern, String inPattern, int locale) {
		return formatLocalized(text, outPattern, inPattern, locale);
	}

	public static String formatDate(String text, String outPattern, String inPattern, int locale) {
		return formatLocalized(text, outPattern, inPattern, locale);
	}

	/**
	 * Start and end (both in pattern) as one period: "5月1日 09:00 - 17:30" on one day,
	 * "5月1日 09:00 - 5月2日 12:00" across days. Language 1 is Chinese, anything else English
	 * ("May 1 09:00 - 17:30"). "" when the start does not parse; only the start when the end does
	 * not.
	 */
	public static String formatPeriod(String start, String end, String pattern, int language) {
		Date from = parse(start, pattern);
		if (from == null)
			return "";
		SimpleDateFormat day = language == 1 ? new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA)
				: new SimpleDateFormat("MMM d HH:mm", Locale.ENGLISH);
		// The start is always printed in full, with month, day and time.
		String text = day.format(from);
		Date to = parse(end, pattern);
		if (to == null)
			return text;
		// Compares the calendar dates as "yyyy-MM-dd" text in the default time zone, so 23:59 and
		// 00:01 of the next day count as different days.
		boolean sameDay = format(from, DATE).equals(format(to, DATE));
		// On the same day only the end's time is appended; otherwise the end is printed with the
		// same day pattern as the start.
		return text + " - " + (sameDay ? format(to, "HH:mm") : day.format(to));
	}

	/**
	 * formatPeriod in Chinese.
	 */
	public static String formatTimeRange(String start, String end, String pattern) {
		return formatPeriod(start, end, pattern, 1);
	}

	/**
	 * Whole calendar days from the date of begin to the date of end ("yyyy-MM-dd", any time part
	 * is ignored): 0 for the same day, 0 when either does not parse.
	 */
	public static long daysBetween(String begin, String end) {
		// With the date pattern, a time part after the date is ignored because parsing stops where
		// the pattern ends, so both values fall at midnight.
		Date from = parse(begin, DATE);
		Date to = parse(end, DATE);
		if (from == null || to == null)
			return 0L;
		// Rounded, so that a day of 23 or 25 hours at a clock change still counts as one.
		return Math.round((to.getTime() - from.getTime()) / 86400000D);
	}

	/**
	 * The date of dateTime ("yyyy-MM-dd", any time part is ignored) moved by days, in outPattern;
	 * "" when it does not parse.
	 */
	public static String addDays(String dateTime, long days, String outPattern) {
		Date date = parse(dateTime, DATE);
		if (date == null)
			return "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// days is narrowed to int, and Calendar carries the change into the month and year, so one
		// day past a month's last day is the next month's first.
		calendar.add(Calendar.DAY_OF_MONTH, (int) days);
		return format(calendar.getTime(), outPattern);
	}

	/**
	 * Chinese weekday name ("星期三") of a "yyyy-MM-dd" date; "" when it does not parse.
	 */
	public static String getWeekday(String date) {
		Date day = parse(date, DATE);
		if (day == null)
			return "";
		// Always in Chinese, whatever the device locale.
		return new SimpleDateFormat("EEEE", Locale.CHINA).format(day);
	}

	/**
	 * A server time stamp ("yyyy-MM-dd HH:mm:ss") as chat and comment lists show it: "刚刚" under a
	 * minute, then "n分钟前", "n小时前", and from a day on "MM-dd HH:mm". Text that does not parse
	 * is returned as it is.
	 */
	public static String toDisplayTime(String time) {
		Date date = parse(time, DATE_TIME);
		if (date == null)
			return time;
		// A stamp in the future gives a negative diff, which falls under the first check and shows
		// "刚刚".
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff < 60000L)
			return "刚刚";
		// Integer division truncates: a diff of 150000 ms gives 150000 / 60000 = 2, so "2分钟前";
		// 7500000 ms gives 2 hours.
		if (diff < 3600000L)
			return diff / 60000L + "分钟前";
		if (diff < 86400000L)
			return diff / 3600000L + "小时前";
		return format(date, "MM-dd HH:mm");
	}
}
