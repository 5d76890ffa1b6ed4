/*
 * Describes the dictionary-data request: the common/getDicDataList.json endpoint, the single pid
 * parameter and method code 1.
 */
package com.fenlenia.mobile.net.common;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetDicDataListRequest extends BaseRequest{
	public String pid;

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"common/getDicDataList.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		// Appends to the inherited parameters list, and "" + pid turns a null pid into the text
		// "null".
		parameters.add(new BasicNameValuePair("pid", "" + pid));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
