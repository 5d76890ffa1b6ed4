/*
 * Formats and reads dates as text with SimpleDateFormat, in the default locale and time zone,
 * mostly as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd". A new formatter is built on each call, so no
 * formatter instance is shared between threads. Relative time, age, weekday and star-sign helpers
 * all parse their input first, most of them through parseDay. Unparseable input is handled per
 * method: some return it unchanged, the age helpers give "", and parseDay gives null.
 */
package com.fenlenia.mobile.api.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Indexed by DAY_OF_WEEK - 1, since Calendar.SUNDAY is 1.
	 */
	private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
	/** Day each sign of R.array.constellation begins in its month; index 0 is 水瓶座 (1月20日). */
	private static final int[] SIGN_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

	public static String getNowDateTime() {
		return getNowDateTime(DATE_TIME);
	}

	public static String getNowDateTime(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** Re-formats a date text; text that does not parse is returned unchanged. */
	public static String datetimeStringToDatetimeString(String value, String fromPattern, String toPattern) {
		try {
			return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(value));
		} catch (Exception e) {
			return value;
		}
	}

	/** "刚刚", "N分钟前", "N小时前", "N天前" (under 30 days), else the date. */
	public static String distanceToNow(String time) {
		Date date;
		try {
			date = new SimpleDateFormat(DATE_TIME).parse(time);
		} catch (Exception e) {
			return time;
		}
		// Whole minutes, truncated. E.g. 119 minutes ago gives 1小时前; a future time gives a
		// negative count and so 刚刚.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		// Thirty days or more falls back to the plain day.
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	public static String getCurrentAgeByBirthdate(String birthday) {
		return getAge(birthday, new Date());
	}

	/** Age on the day of time, e.g. "2岁3个月". */
	public static String getRelativeAgeByBirthDate(String birthday, String time) {
		Date date = parseDay(time);
		return date == null ? "" : getAge(birthday, date);
	}

	private static String getAge(String birthday, Date at) {
		Date birth = parseDay(birthday);
		// A birthday after the reference day gives "".
		if (birth == null || birth.after(at)) {
			return "";
		}
		Calendar b = Calendar.getInstance();
		b.setTime(birth);
		Calendar n = Calendar.getInstance();
		n.setTime(at);
		// Counts calendar months between the dates, minus one if the birth day of the month is not
		// yet reached. E.g. born on day 15 and checked on day 10, 2 years and 3 calendar months
		// later: 24 + 3 - 1 = 26 months, which prints 2岁2个月.
		int months = (n.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12
				+ n.get(Calendar.MONTH) - b.get(Calendar.MONTH);
		if (n.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) {
			months--;
		}
		// Under a full month, the age is given in whole days; e.g. from the 15th to the 10th of
		// the next 31-day-month pair it is 26天.
		if (months <= 0) {
			return (at.getTime() - birth.getTime()) / (24L * 3600 * 1000) + "天";
		}
		int years = months / 12;
		months = months % 12;
		if (years == 0) {
			return months + "个月";
		}
		return months == 0 ? years + "岁" : years + "岁" + months + "个月";
	}

	/** Index into R.array.constellation (水瓶座 … 摩羯座). */
	public static int getConstellation(String birthday) {
		Calendar c = Calendar.getInstance();
		c.setTime(parseDay(birthday));
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Before the sign's start day, the date belongs to the previous month's sign. E.g. month
		// 0, day 10: 10 < 20, so (0 + 11) % 12 = 11. Month 2, day 25: 25 >= 21, giving 2.
		return day >= SIGN_START_DAY[month] ? month : (month + 11) % 12;
	}

	/** "星期X" of a "yyyy-MM-dd…" date; text that does not parse is returned unchanged. */
	public static String getWeekOfDate(String time) {
		Date date = parseDay(time);
		if (date == null) {
			return time;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** true on Saturday and Sunday */
	public static boolean getIsWeekOfDate(String time) {
		Calendar c = Calendar.getInstance();
		c.setTime(parseDay(time));
		int week = c.get(Calendar.DAY_OF_WEEK);
		return week == Calendar.SATURDAY || week == Calendar.SUNDAY;
	}

	public static String getNowWeekOfDate() {
		return WEEKS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 0-23 */
	public static int getHOUR() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 0-based, January is 0. */
	public static int getMonth() {
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	/** Today's day of the month when cal lies in the current month, else 0. */
	public static int getTodayInMonth(Calendar cal) {
		Calendar now = Calendar.getInstance();
		// Year and month must both match; e.g. the same month one year earlier gives 0.
		return now.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && now.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
				? now.get(Calendar.DAY_OF_MONTH) : 0;
	}

	private static Date parseDay(String time) {
		try {
			// SimpleDateFormat.parse reads from the start and ignores trailing text, so a
			// date-time string yields its day at midnight.
			return new SimpleDateFormat("yyyy-MM-dd").parse(time);
		} catch (Exception e) {
			return null;
		}
	}
}
