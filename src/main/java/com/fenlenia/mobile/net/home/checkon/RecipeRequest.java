/*
 * Requests the cook list from cook/cookList.json, adding the flag parameter only when it is
 * non-empty.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RecipeRequest extends BaseRequest {
	public String flag;

	@SuppressWarnings("rawtypes")
	@Override
	public List<NameValuePair> getParams() {
		// With an empty flag this class adds no pair at all, and with no getMethod override the
		// base method applies.
		if (!StringUtils.isEmpty(flag)) {
			parameters.add(new BasicNameValuePair("flag", flag));
		}
		return parameters;
	}
	
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "cook/cookList.json";
	}

}
