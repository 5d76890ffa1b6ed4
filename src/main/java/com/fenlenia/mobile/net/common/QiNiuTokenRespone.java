/*
 * Stores the whole response payload string, unparsed, as the token.
 */
package com.fenlenia.mobile.net.common;

import com.fenlenia.mobile.net.BaseRespone;

public class QiNiuTokenRespone extends BaseRespone {
	public String qiniuToken;

	@Override
	protected void parseJson(String json) {
		qiniuToken=json;
		
	}

}
