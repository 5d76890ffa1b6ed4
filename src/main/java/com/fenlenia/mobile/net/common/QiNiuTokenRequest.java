/*
 * Asks common/getQiNiuToken.json for a Qiniu token with method code 1, sending the label held in
 * type.
 */
package com.fenlenia.mobile.net.common;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QiNiuTokenRequest extends BaseRequest{
	/**
	 * Starts with a fixed label that a caller may overwrite before getParams runs.
	 */
	public String type="安卓";

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"common/getQiNiuToken.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("type", type));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
