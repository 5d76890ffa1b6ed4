/*
 * Requests one dynamic's detail from discover/dynamicDetail.json and sends only its id.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RelateDetailRequest extends BaseRequest {
	public String id;
	
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "discover/dynamicDetail.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		// Joining with an empty string turns a null id into the text "null" instead of a null
		// value.
		parameters.add(new BasicNameValuePair("id", ""+id));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
