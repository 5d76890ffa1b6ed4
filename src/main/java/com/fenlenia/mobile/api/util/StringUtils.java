/*
 * Text checks: null or blank, empty, and 11-digit mobile numbers.
 */
package com.fenlenia.mobile.api.util;

import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * A 1, then a digit from 3 to 9, then nine more digits: eleven digits in all and nothing else.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** null, blank or the text "null" */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/** 11位手机号 */
	public static boolean isMobileNum(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}
}
