/*
 * Requests one page of notifications from home/notifyList.json and sends pageSize and page as
 * decimal text.
 */
package com.fenlenia.mobile.net.home;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NotifyListRequest extends BaseRequest {
	/**
	 * The defaults ask for the first page of ten. Callers raise page to fetch later pages.
	 */
	public int pageSize = 10;
	public int page = 1;
	
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "home/notifyList.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("pageSize", ""+pageSize));
		parameters.add(new BasicNameValuePair("page", ""+page));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
