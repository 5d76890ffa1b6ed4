/*
 * Requests one page of dynamics for did from discover/dynamicList.json with method code 1.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DynamicListRequest extends BaseRequest {
	public String did;
	public int page;
	public int pageSize;

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"discover/dynamicList.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("did", did));
		// The paging ints are sent as strings, so unset fields go out as "0".
		parameters.add(new BasicNameValuePair("page","" + page));
		parameters.add(new BasicNameValuePair("pageSize", "" + pageSize));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
