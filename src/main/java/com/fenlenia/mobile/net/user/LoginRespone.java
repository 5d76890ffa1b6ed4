/*
 * Parses the login reply into a LoginUserInfo held in info, using the inherited Gson instance.
 */
package com.fenlenia.mobile.net.user;

import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.net.BaseRespone;

public class LoginRespone extends BaseRespone{

	public LoginUserInfo info;
	
	@Override
	protected void parseJson(String json) {
		info = mGson.fromJson(json, LoginUserInfo.class);
	}

}
