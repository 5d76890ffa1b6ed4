/*
 * Parses the school report body into one SchoolCheckInfo object via the inherited Gson.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.fenlenia.mobile.bean.checkon.SchoolCheckInfo;
import com.fenlenia.mobile.net.BaseRespone;

public class SchoolCheckResponse extends BaseRespone {

	public SchoolCheckInfo info;

	@Override
	protected void parseJson(String data) {
		info = mGson.fromJson(data, SchoolCheckInfo.class);
	}
}
