/*
 * Requests platform images from home/platformImgList.json for a school, sending schoolId and sid.
 */
package com.fenlenia.mobile.net.home;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PlatformImgListRequest extends BaseRequest {
	public String schoolId;
	public String sid;
	
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "home/platformImgList.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		// Both values are sent as given, even when the caller leaves one null.
		parameters.add(new BasicNameValuePair("schoolId", schoolId));
		parameters.add(new BasicNameValuePair("sid", sid));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
