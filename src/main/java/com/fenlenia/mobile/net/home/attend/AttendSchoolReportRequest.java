/*
 * Requests a school-wide attendance report between two dates from attendSchoolReport.json.
 */
package com.fenlenia.mobile.net.home.attend;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("rawtypes")
public class AttendSchoolReportRequest extends BaseRequest {

	public String beginDate;
	public String endDate;

	public String getUrl() {
		return UrlConfig.getPubUrl() + "attend/attendSchoolReport.json";
	}

	public List<NameValuePair> getParams() {
		// Both dates are added even if null; SchoolCheckRequest builds an identical request for
		// the same endpoint.
		parameters.add(new BasicNameValuePair("beginDate", beginDate));
		parameters.add(new BasicNameValuePair("endDate", endDate));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
