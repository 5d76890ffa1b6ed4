/*
 * Parses hex text two characters per byte; an odd trailing character is ignored, and a pair that
 * is not hex throws NumberFormatException.
 */
package com.fenlenia.mobile.util;

public class UtilBytes {

	/**
	 * 十六进制字符串转字节数组
	 */
	public static byte[] hexStringToBytes(String hex) {
		byte[] res = new byte[hex.length() / 2];
		for (int i = 0; i < res.length; i++) {
			res[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return res;
	}
}
