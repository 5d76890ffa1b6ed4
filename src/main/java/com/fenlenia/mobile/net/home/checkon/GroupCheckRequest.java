/*
 * Requests the company attendance report for a date range from attendCompanyReport.json, matching
 * AttendCompanyReportRequest key for key.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("rawtypes")
public class GroupCheckRequest extends BaseRequest {
	public String beginDate;
	public String endDate;

	public String getUrl() {
		return UrlConfig.getPubUrl() + "attend/attendCompanyReport.json";
	}

	public List<NameValuePair> getParams() {
		// Both dates are added even when null, with no format check.
		parameters.add(new BasicNameValuePair("beginDate", beginDate));
		parameters.add(new BasicNameValuePair("endDate", endDate));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
	
}
