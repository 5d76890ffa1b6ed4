/*
 * Each method reads today's date and returns one end of a past range. Yesterday's start and end
 * are the same day.
 */
package com.fenlenia.mobile.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Ranges for the attendance statistics, as "yyyy-MM-dd". Weeks run Monday to Sunday. */
public class MyDateUtil {

	public static String getYesterDayStart() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		return format(c);
	}

	public static String getYesterDayEnd() {
		return getYesterDayStart();
	}

	public static String getLastWeekStart() {
		Calendar c = lastWeekMonday();
		return format(c);
	}

	public static String getLastWeekEnd() {
		Calendar c = lastWeekMonday();
		c.add(Calendar.DAY_OF_MONTH, 6);
		return format(c);
	}

	public static String getLastMonthStart() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return format(c);
	}

	public static String getLastMonthEnd() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Stepping back one day from day 1 of this month gives the last day of the previous month,
		// whatever its length; e.g. 1 March steps back to 28 or 29 February.
		c.add(Calendar.DAY_OF_MONTH, -1);
		return format(c);
	}

	private static Calendar lastWeekMonday() {
		Calendar c = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d+5)%7 counts days since Monday:
		// Monday (2) gives 0 and Sunday (1) gives 6. Going back 7 more days lands on last week's
		// Monday.
		int sinceMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		c.add(Calendar.DAY_OF_MONTH, -sinceMonday - 7);
		return c;
	}

	private static String format(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}
