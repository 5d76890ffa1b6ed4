/*
 * Sends a complaint to complain/complain.json with method code 1, carrying pid, type and reason.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ComplaintsRequest extends BaseRequest {
	public String pid;
	/**
	 * Defaults to "1", and a caller can overwrite it before getParams runs.
	 */
	public String type="1";
	public String reason;
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"complain/complain.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("pid", pid));
		parameters.add(new BasicNameValuePair("type", type));
		// All three parameters are added even when null.
		parameters.add(new BasicNameValuePair("reason", reason));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
