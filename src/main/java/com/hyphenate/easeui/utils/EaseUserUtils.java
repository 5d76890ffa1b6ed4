package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.model.AddrInfo;

import java.util.HashMap;
import java.util.Map;

/** Contacts and groups known by their chat id, so chat screens can show names and avatars. */
public class EaseUserUtils {

	private static final Map<String, AddrInfo> addrInfos = new HashMap<String, AddrInfo>();

	public static void setAddrInfo(AddrInfo info) {
		if (info != null && info.getImId() != null) {
			addrInfos.put(info.getImId(), info);
		}
	}

	/** The contact or group with this chat id, or null when none was loaded. */
	public static AddrInfo getAddrInfo(String imId) {
		return addrInfos.get(imId);
	}
}
