/*
 * Requests one child's monthly attendance from attendChildByMonth.json, sending time and eid as
 * given.
 */
package com.fenlenia.mobile.net.home.attend;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("rawtypes")
public class AttendChildByMonthRequest extends BaseRequest {

	public String time;
	public String eid;
	
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "attend/attendChildByMonth.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		// Both pairs are added even when a field is null, unlike BabyCheckRecordRequest, which
		// hits the same endpoint, skips empty values and names the date dtime.
		parameters.add(new BasicNameValuePair("time", time));
		parameters.add(new BasicNameValuePair("eid", eid));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
