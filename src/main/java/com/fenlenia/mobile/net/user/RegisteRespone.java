/*
 * Accepts the registration reply without reading anything from it.
 */
package com.fenlenia.mobile.net.user;

import com.fenlenia.mobile.net.BaseRespone;

import org.json.JSONException;

public class RegisteRespone extends BaseRespone{

	@Override
	protected void parseJson(String json) throws JSONException {
	}

}
