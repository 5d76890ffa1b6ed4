/*
 * Parses the response body into a single AttendClassReport object with the inherited Gson
 * instance.
 */
package com.fenlenia.mobile.net.home.attend;

import com.fenlenia.mobile.bean.AttendClassReport;
import com.fenlenia.mobile.net.BaseRespone;

public class AttendClassReportRespone extends BaseRespone {

	public AttendClassReport info;

	@Override
	protected void parseJson(String data) {
		info = mGson.fromJson(data, AttendClassReport.class);
	}
}
