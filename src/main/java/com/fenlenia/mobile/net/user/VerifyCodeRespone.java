/*
 * Reads ticket and validity from the JSON object in the reply.
 */
package com.fenlenia.mobile.net.user;

import com.fenlenia.mobile.net.BaseRespone;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeRespone extends BaseRespone{

	public String ticket;
	public int validity;
	@Override
	protected void parseJson(String data) throws JSONException {
		// The reply is parsed into the inherited json field first. getString and getInt throw
		// JSONException when a key is missing, which leaves the later fields unset.
		json = new JSONObject(data);
		ticket = json.getString("ticket");
		validity = json.getInt("validity");

	}

}
