/*
 * Names the common/right.json endpoint with method code 0 and returns null instead of a parameter
 * list.
 */
package com.fenlenia.mobile.net.common;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;

public class RightRequest extends BaseRequest {

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "common/right.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		return null;
	}

	@Override
	public int getMethod() {
		return 0;
	}

}
