/*
 * Builds the registration request, sending password, nickname, mobile and ticket to a fixed
 * absolute address rather than the public base URL.
 */
package com.fenlenia.mobile.net.user;

import com.fenlenia.mobile.net.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisteRequest extends BaseRequest {

	public String password;
	public String nickName;
	public String mobile;
	public String ticket;

	@Override
	public String getUrl() {

		return "http://app.service.example/v1.2/user/registe.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("password", password));
		parameters.add(new BasicNameValuePair("nickName", nickName));
		parameters.add(new BasicNameValuePair("mobile", mobile));
		parameters.add(new BasicNameValuePair("ticket", ticket));
		return parameters;
	}

	@Override
	public int getMethod() {

		return 1;
	}

}
