/*
 * Holds one helper that closes any Closeable and prints a failure instead of rethrowing it.
 */
package com.fenlenia.mobile.api.imgage;

import java.io.Closeable;

public class StreamUtils {

	/** Closes quietly; null is ignored. */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
