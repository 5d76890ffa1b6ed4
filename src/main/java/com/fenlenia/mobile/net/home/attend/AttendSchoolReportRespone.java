/*
 * Turns the school report body into one AttendClassReport via the inherited Gson instance.
 */
package com.fenlenia.mobile.net.home.attend;

import com.fenlenia.mobile.bean.AttendClassReport;
import com.fenlenia.mobile.net.BaseRespone;

public class AttendSchoolReportRespone extends BaseRespone {

	public AttendClassReport info;

	@Override
	protected void parseJson(String data) {
		info = mGson.fromJson(data, AttendClassReport.class);
	}
}
