/*
 * Reads the body into an AttendClassReport, the same bean the class and school report responses
 * use.
 */
package com.fenlenia.mobile.net.home.attend;

import com.fenlenia.mobile.bean.AttendClassReport;
import com.fenlenia.mobile.net.BaseRespone;

public class AttendCompanyReportRespone extends BaseRespone {

	public AttendClassReport info;

	@Override
	protected void parseJson(String data) {
		info = mGson.fromJson(data, AttendClassReport.class);
	}
}
