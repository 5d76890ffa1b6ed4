/*
 * Keeps the reply unparsed and stores the whole body text as ticket.
 */
package com.fenlenia.mobile.net.user;

import com.fenlenia.mobile.net.BaseRespone;

import org.json.JSONException;

public class CheckCodeRespone extends BaseRespone{

	public String ticket;
	public String verifyCode;
	
	@Override
	protected void parseJson(String json) throws JSONException {
		ticket = json;
	}

}
