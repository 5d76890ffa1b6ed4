/*
 * Requests one page of related entries from discover/relateList.json for the given did. All four
 * values come from public fields the caller sets.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RelateListRequest extends BaseRequest{
	
	/**
	 * flag defaults to 0. Like page and pageSize, it is sent as decimal text.
	 */
	public int flag=0;
	public String did;
	public int page;
	public int pageSize;
	
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "discover/relateList.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("flag", ""+flag));
		// did is the only value passed as given, so a null did stays a null value.
		parameters.add(new BasicNameValuePair("did", did));
		parameters.add(new BasicNameValuePair("page", ""+page));
		parameters.add(new BasicNameValuePair("pageSize", ""+pageSize));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
	
}
