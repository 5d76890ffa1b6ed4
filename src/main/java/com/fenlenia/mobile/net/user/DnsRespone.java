/*
 * Stores the raw reply through MyUserMg with "1001" before parsing it into UserDnsInfo, so the
 * text is saved even if parsing then fails.
 */
package com.fenlenia.mobile.net.user;

import com.fenlenia.mobile.bean.UserDnsInfo;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.BaseRespone;

public class DnsRespone extends BaseRespone {

	public UserDnsInfo info;

	@Override
	protected void parseJson(String json) {
		MyUserMg.getInstance().insertInTransactionJson(
				"1001", json);
		info = mGson.fromJson(json, UserDnsInfo.class);

	}
}
