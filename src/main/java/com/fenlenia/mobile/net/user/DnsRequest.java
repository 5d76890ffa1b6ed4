/*
 * Builds the request that sends account and password to the dns path at a fixed absolute address,
 * independent of the public base URL.
 */
package com.fenlenia.mobile.net.user;

import com.fenlenia.mobile.net.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DnsRequest extends BaseRequest {
	public String account;
	public String password;

	@Override
	public String getUrl() {
		return "http://app.service.example/v1.2/user/dns.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("account", account));
		parameters.add(new BasicNameValuePair("password", password));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
