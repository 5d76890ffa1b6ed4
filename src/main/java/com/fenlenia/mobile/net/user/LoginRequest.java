/*
 * Builds the login request, sending eid and mobile, unconverted, to the login path under the
 * public base URL. No password is sent.
 */
package com.fenlenia.mobile.net.user;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginRequest extends BaseRequest{


	public String mobile;
	public String eid;
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"user/login.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("eid", eid));
		parameters.add(new BasicNameValuePair("mobile", mobile));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}


}
