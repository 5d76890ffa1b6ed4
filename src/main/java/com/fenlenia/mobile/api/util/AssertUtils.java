/*
 * Argument check that throws IllegalArgumentException with the given message when the value is
 * null.
 */
package com.fenlenia.mobile.api.util;

public class AssertUtils {

	public static void notNull(Object obj, String msg) {
		if (obj == null) {
			throw new IllegalArgumentException(msg);
		}
	}
}
