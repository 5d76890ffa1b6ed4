/*
 * Builds the paginated request for the collect list, sending schoolId, type, page and pageSize as
 * name-value pairs to a path joined to the public base URL.
 */
package com.fenlenia.mobile.net.my.collect;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CollectListRequest extends BaseRequest{
	
	public String type;
	public int page;
	public int pageSize;
	public String schoolId;
	
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"my/collectList.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		// Each value is turned into text by concatenation, so an unset schoolId or type goes out
		// as the literal string "null" and unset paging values as "0".
		parameters.add(new BasicNameValuePair("schoolId", schoolId + ""));
		parameters.add(new BasicNameValuePair("type", type + ""));
		parameters.add(new BasicNameValuePair("page", page + ""));
		parameters.add(new BasicNameValuePair("pageSize", pageSize + ""));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
