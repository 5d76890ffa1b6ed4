/*
 * Maps the whole response body onto a single StaffMonthInfo object with the inherited Gson
 * instance.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.fenlenia.mobile.bean.checkon.StaffMonthInfo;
import com.fenlenia.mobile.net.BaseRespone;

public class StaffMonthResponse extends BaseRespone {
	public StaffMonthInfo info;

	@Override
	protected void parseJson(String content) {
		info = mGson.fromJson(content, StaffMonthInfo.class);
	}
}
