/*
 * Submits one clock-in to empattend/attendClock.json with coordinates, an address and an isOut
 * flag.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("rawtypes")
public class DakaRequest extends BaseRequest {

	/**
	 * Coordinates are held as strings and sent unchanged, so the caller chooses their format and
	 * precision.
	 */
	public String lng;
	public String lat;
	public String address;
	/**
	 * Passed as text; no value is checked here.
	 */
	public String isOut;

	public String getUrl() {
		return UrlConfig.getPubUrl() + "empattend/attendClock.json";
	}

	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("lng", lng));
		parameters.add(new BasicNameValuePair("lat", lat));
		parameters.add(new BasicNameValuePair("address", address));
		parameters.add(new BasicNameValuePair("isOut", isOut));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
