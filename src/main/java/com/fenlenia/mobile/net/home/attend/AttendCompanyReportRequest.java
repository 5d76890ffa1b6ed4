/*
 * Requests a company-wide attendance report for a begin and end date from
 * attendCompanyReport.json.
 */
package com.fenlenia.mobile.net.home.attend;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("rawtypes")
public class AttendCompanyReportRequest extends BaseRequest {

	public String beginDate;
	public String endDate;

	public String getUrl() {
		return UrlConfig.getPubUrl() + "attend/attendCompanyReport.json";
	}

	public List<NameValuePair> getParams() {
		// Dates pass through as strings with no format check; GroupCheckRequest sends the same two
		// keys to the same endpoint.
		parameters.add(new BasicNameValuePair("beginDate", beginDate));
		parameters.add(new BasicNameValuePair("endDate", endDate));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
