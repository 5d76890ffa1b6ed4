/*
 * Parses the company report body into one GroupCheckInfo object with the inherited Gson.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.fenlenia.mobile.bean.checkon.GroupCheckInfo;
import com.fenlenia.mobile.net.BaseRespone;

public class GroupCheckResponse extends BaseRespone {

	public GroupCheckInfo info;

	@Override
	protected void parseJson(String data) {
		info = mGson.fromJson(data, GroupCheckInfo.class);
	}
}
