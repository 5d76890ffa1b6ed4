/*
 * Builds the request that sends a mobile number to a fixed absolute address to obtain a
 * verification code.
 */
package com.fenlenia.mobile.net.user;

import com.fenlenia.mobile.net.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VerifyCodeRequest extends BaseRequest {

	public String mobile;

	@Override
	public String getUrl() {
		return "http://app.service.example/v1.2/common/getVerifyCode.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("mobile", mobile));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
