/*
 * Requests a class's attendance grid from attendClass.json, keyed by class did and date dtime.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("rawtypes")
public class CheckBabyGridRequest extends BaseRequest {

	public String did;//班级did
	public String dtime;//日期
	
	@Override
	public List<NameValuePair> getParams() {
		// Both are added even when null, and with no getMethod override the request uses the base
		// method.
		parameters.add(new BasicNameValuePair("did", did));
		parameters.add(new BasicNameValuePair("dtime", dtime));
		return parameters;
	}

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "attend/attendClass.json";
	}

}
