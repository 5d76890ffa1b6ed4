/*
 * Submits attendance marks for a class to attendCheck.json, adding each scalar field only when
 * non-empty and the list as one JSON string.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.google.gson.Gson;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.checkon.CheckStatus;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DoCheckRequest extends BaseRequest {
	public String did;
	public String dtime;
	public String schoolId;
	/**
	 * Serialized with Gson into a single attendList parameter holding a JSON array of CheckStatus
	 * objects.
	 */
	public List<CheckStatus> attendList;

	@SuppressWarnings("rawtypes")
	@Override
	public List<NameValuePair> getParams() {
		if (!StringUtils.isEmpty(did)) {
			parameters.add(new BasicNameValuePair("did", did));
		}
		if (!StringUtils.isEmpty(dtime)) {
			parameters.add(new BasicNameValuePair("dtime", dtime));
		}
		if (!StringUtils.isEmpty(schoolId)) {
			parameters.add(new BasicNameValuePair("schoolId", schoolId));
		}
		// Only null is skipped: an empty list is still sent as "[]", whereas AttendCheckRequest
		// omits empty lists for the same endpoint.
		if (attendList != null) {
			Gson mGson = new Gson();
			parameters
					.add(new BasicNameValuePair("attendList", mGson.toJson(attendList)));
		}

		return parameters;
	}

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "attend/attendCheck.json";
	}

}
