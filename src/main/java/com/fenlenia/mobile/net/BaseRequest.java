package com.fenlenia.mobile.net;

import com.fenlenia.network.message.ARequestMsg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求基类: 默认POST, 每个请求都带token
 */
public abstract class BaseRequest extends ARequestMsg {

	public BaseRequest() {
		// Subclasses append their own params to this list in getParams, after the token.
		parameters.add(new BasicNameValuePair("token", UrlConfig.token));
	}

	@Override
	public List<NameValuePair> getParams() {
		return parameters;
	}

	@Override
	public Map<String, String> getHeaders() {
		return new HashMap<String, String>();
	}

	@Override
	public int getMethod() {
		return Method.POST;
	}
}
