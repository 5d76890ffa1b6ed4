/*
 * Caches AddrInfo in memory by IM id, falls back to the local address-book database on a miss, and
 * turns ids into display nicknames.
 */
package com.hyphenate.easeui.utils;

import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.hyphenate.easeui.model.AddrInfo;

import java.util.HashMap;
import java.util.Map;

/** 聊天界面用的联系人和群资料（按环信id） */
public class EaseUserUtils {
	private static final Map<String, AddrInfo> addrInfos = new HashMap<String, AddrInfo>();

	public static synchronized void setAddrInfo(AddrInfo info) {
		addrInfos.put(info.getImId(), info);
	}

	/** 先查缓存，再查本地通讯录 */
	public static synchronized AddrInfo getAddrInfo(String imId) {
		AddrInfo info = addrInfos.get(imId);
		if (info == null) {
			// Database hits are not put into the map, so each miss queries the database again.
			info = MyUserMg.getInstance().getMyAddrInfoDB().findAddrInfo(imId);
		}
		return info;
	}

	/** 显示的昵称，没有资料时显示环信id */
	public static String getNick(String imId) {
		AddrInfo info = getAddrInfo(imId);
		return info == null || info.getNickName() == null ? imId : info.getNickName();
	}
}
