package com.fenlenia.mobile.util;

import com.amap.api.location.AMapLocation;

public class Constant {

	/** Qiniu upload token, from common/getQiNiuToken.json */
	public static String qiniuToken;

	/** Key A of the check-in cards (MIFARE Classic sector of block 0x07): the factory key. */
	public static byte[] NFCKEY = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

	/** Last location fix */
	public static AMapLocation mLocation;

	/** Title (role) of the logged-in user, LoginUserInfo.getTitle() */
	public static int myRight;
}
