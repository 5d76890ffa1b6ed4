/*
 * Receives the loaded contacts, keyed by phone number, and whether they were freshly queried.
 */
package com.fenlenia.mobile.api.util;

import com.fenlenia.mobile.api.entity.Contact;

import java.util.LinkedHashMap;

public interface ContactsLoaderResult {
	public void handlerLoaderResult(boolean isRefresh,
			LinkedHashMap<String, Contact> sysContactLinkedHashMap);
}
