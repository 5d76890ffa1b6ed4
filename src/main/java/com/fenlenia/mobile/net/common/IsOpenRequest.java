/*
 * Names the common/right.json endpoint with method code 1 and passes the inherited parameters list
 * on unchanged.
 */
package com.fenlenia.mobile.net.common;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;

public class IsOpenRequest extends BaseRequest {

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "common/right.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
