/*
 * Builds the request that sends a ticket and a verification code to be checked. Unlike the
 * requests built on the shared base URL, its URL is a fixed absolute address.
 */
package com.fenlenia.mobile.net.user;

import com.fenlenia.mobile.net.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CheckCodeRequest extends BaseRequest {

	public String ticket;
	public String verifyCode;

	@Override
	public String getUrl() {
		return "http://app.service.example/v1.2/common/checkCode.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("ticket", ticket));
		parameters.add(new BasicNameValuePair("verifyCode", verifyCode));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
