/*
 * Requests attendance totals between two dates: it names the endpoint under the public base URL
 * and sends both dates as form pairs.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 教师考勤汇总
 */
public class StaffMonthRequest extends BaseRequest {
	public String beginDate;
	public String endDate;

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "empattend/teacherAttendRep.json";
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public List<NameValuePair> getParams() {
		// Both dates are added even when null, and the inherited list is not cleared first.
		parameters.add(new BasicNameValuePair("beginDate", beginDate));
		parameters.add(new BasicNameValuePair("endDate", endDate));
		return parameters;
	}
}
