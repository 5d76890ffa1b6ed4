/*
 * Builds the password-reset request, sending mobile, ticket and the new password, all unconverted,
 * to a fixed absolute address rather than the public base URL.
 */
package com.fenlenia.mobile.net.user;

import com.fenlenia.mobile.net.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ForgetPasswordRequest extends BaseRequest {
	public String mobile;
	public String ticket;
	public String newpwd;

	@Override
	public String getUrl() {
		return "http://app.service.example/v1.2/user/forgetPassword.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("mobile", mobile));
		parameters.add(new BasicNameValuePair("ticket", ticket));
		parameters.add(new BasicNameValuePair("newpwd", newpwd));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
