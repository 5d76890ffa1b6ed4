/*
 * Wraps android.util.Log so a message prints only when its own tag or the shared app tag is
 * enabled for that level, and uses the shared tag when the tag is null.
 */
package com.fenlenia.mobile.api.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "FangDuoDuo";

	public static void debug(String msg) {
		debug(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		log(tag, msg, Log.DEBUG);
	}

	public static void error(String tag, String msg) {
		log(tag, msg, Log.ERROR);
	}

	public static String getTag(Class<?> cls) {
		String tag = cls.getSimpleName();
		// Older Android releases reject tags longer than 23 characters, so longer class names are
		// cut to 23.
		if (tag.length() > 23) {
			tag = tag.substring(0, 23);
		}
		return tag;
	}

	public static boolean isLoggable(String tag, int level) {
		return Log.isLoggable(tag, level)
				|| Log.isLoggable(TAG, level);
	}

	private static void log(String tag, String msg, int logLevel) {
		if (isLoggable(tag, logLevel)) {
			Log.println(logLevel, tag == null ? TAG : tag, msg);
		}
	}

	public static void warn(String tag, String msg) {
		log(tag, msg, Log.WARN);
	}

}
