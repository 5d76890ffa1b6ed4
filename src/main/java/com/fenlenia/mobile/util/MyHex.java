package com.fenlenia.mobile.util;

public class MyHex {

	/** Uppercase hex, two chars a byte. */
	public static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	/** Hex text back to the string its bytes spell. */
	public static String hexStr2Str(String hexStr) {
		byte[] bytes = new byte[hexStr.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
		}
		return new String(bytes);
	}

	/** Sum of the chars mod 256 as two uppercase hex digits, e.g. "AB" gives "83". */
	public static String makeChecksum(String data) {
		int total = 0;
		for (int i = 0; i < data.length(); i++) {
			total += data.charAt(i);
		}
		return String.format("%02X", total % 256);
	}
}
