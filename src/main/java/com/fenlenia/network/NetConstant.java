/*
 * Hands out request serial numbers 1, 2, 3… under a class lock.
 */
package com.fenlenia.network;

/**
 * 网络常量
 */
public class NetConstant {

	private static int serialID = 0;

	/**
	 * 获取请求序列号, 每次加1
	 */
	public static synchronized int getSerialID() {
		return ++serialID;
	}
}
