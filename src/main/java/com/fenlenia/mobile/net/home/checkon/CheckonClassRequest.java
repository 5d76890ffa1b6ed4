/*
 * Fetches a paged class attendance report from attendClassReport.json, sending the same five keys
 * as AttendClassReportRequest.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("rawtypes")
public class CheckonClassRequest extends BaseRequest {

	public String did;
	public String beginDate;
	public String endDate;
	/**
	 * Unset page and pageSize stay 0 and are still sent, as "0".
	 */
	public int page;
	public int pageSize;

	public String getUrl() {
		return UrlConfig.getPubUrl() + "attend/attendClassReport.json";
	}

	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("did", did));
		parameters.add(new BasicNameValuePair("beginDate", beginDate));
		parameters.add(new BasicNameValuePair("endDate", endDate));
		// The int fields are sent as decimal text, so pageSize 20 goes out as "20".
		parameters.add(new BasicNameValuePair("page", page + ""));
		parameters.add(new BasicNameValuePair("pageSize", pageSize + ""));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
