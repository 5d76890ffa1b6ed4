/*
 * Asks discover/removeDyn.json to remove an entry identified by its id and an integer type.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RemoveDynRequest extends BaseRequest {
	public String id;
	public int type;
	
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "discover/removeDyn.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("id", id));
		// type is converted to decimal text, while id is sent as given.
		parameters.add(new BasicNameValuePair("type", type+""));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
