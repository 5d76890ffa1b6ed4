/*
 * Builds the password-change request, sending the old and new passwords as given to the
 * modifyPassword path under the public base URL.
 */
package com.fenlenia.mobile.net.user;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MmodifyPasswordRequest extends BaseRequest{


	public String oldpwd;
	public String newpwd;
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"user/modifyPassword.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("oldpwd", oldpwd));
		parameters.add(new BasicNameValuePair("newpwd", newpwd));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}


}
