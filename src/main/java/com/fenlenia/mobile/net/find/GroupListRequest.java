/*
 * Names discover/groupList.json with method code 1 and passes the inherited parameters list on
 * unchanged.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;

public class GroupListRequest extends BaseRequest{

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"discover/groupList.json";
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
