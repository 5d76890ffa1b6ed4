/*
 * Requests class info for the id in did from discover/classInfo.json with method code 1, and did
 * is the only parameter added.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ClassInfoRequest extends BaseRequest{
	public String did;

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"discover/classInfo.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("did", did));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
