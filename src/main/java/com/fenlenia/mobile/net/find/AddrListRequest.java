/*
 * Requests the address list for the id in did from discover/addrList.json with method code 1.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddrListRequest extends BaseRequest{
	public String did;

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"discover/addrList.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		// Appends to the inherited parameters list, and did is sent even when null.
		parameters.add(new BasicNameValuePair("did", did));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
