/*
 * Builds the parameters for attendCheck.json from one AttendCheck bean, serializing its attend
 * list to a JSON string with Gson.
 */
package com.fenlenia.mobile.net.home.attend;

import com.google.gson.Gson;
import com.fenlenia.mobile.bean.AttendCheck;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("rawtypes")
public class AttendCheckRequest extends BaseRequest {

	/**
	 * Must be set before getParams runs; a null info, or a null attend list, throws
	 * NullPointerException there.
	 */
	public AttendCheck info;

	public String getUrl() {
		return UrlConfig.getPubUrl() + "attend/attendCheck.json";
	}

	/**
	 * Appends to the inherited parameters list and returns that same list.
	 */
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("did", info.getDid()));
		parameters.add(new BasicNameValuePair("time", info.getTime()));
		parameters.add(new BasicNameValuePair("schoolId", info.getSchoolId()));
		// An empty attend list leaves the attendList pair out rather than sending "[]".
		if (!info.getAttendList().isEmpty()) {
			Gson mGson = new Gson();
			parameters.add(new BasicNameValuePair("attendList", mGson.toJson(info.getAttendList())));
		}
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
