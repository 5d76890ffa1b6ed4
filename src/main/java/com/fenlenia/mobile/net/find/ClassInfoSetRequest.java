/*
 * Sends did and imgUrl to discover/classInfoSet.json with method code 1.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ClassInfoSetRequest extends BaseRequest {
	public String did;
	public String imgUrl;
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"discover/classInfoSet.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("did", did));
		// Both values are added unconditionally, so a null imgUrl still goes out as a parameter.
		parameters.add(new BasicNameValuePair("imgUrl", imgUrl));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
