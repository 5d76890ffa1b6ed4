/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as hex, wrapping any
 * checked exception in a RuntimeException.
 */
package com.fenlenia.mobile.api.util;

import java.security.MessageDigest;

public class MD5 {

	/** 32 lowercase hex chars of the UTF-8 bytes */
	public static String GetMD5Code(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, so each byte gives
				// exactly two hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
