/*
 * Builds the request that sends one item's id, type and action to the collect path under the
 * public base URL.
 */
package com.fenlenia.mobile.net.my.collect;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CollectRequest extends BaseRequest{

	public String id;
	public int type;
	/**
	 * Defaults to 1, so a caller that never sets action still sends "1".
	 */
	public int action = 1;
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"my/collect.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		// The id is concatenated with an empty string, so a null id is sent as the text "null".
		parameters.add(new BasicNameValuePair("id", id + ""));
		parameters.add(new BasicNameValuePair("type", type + ""));
		parameters.add(new BasicNameValuePair("action", action + ""));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
