/*
 * Reports whether external storage is in the MEDIA_MOUNTED state.
 */
package com.hyphenate.easeui.utils;

import android.os.Environment;

public class EaseCommonUtils {

	public static boolean isSdcardExist() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
