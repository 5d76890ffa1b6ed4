/*
 * Parses the check-in reply into a BindClassInfo held in info, using the inherited Gson instance.
 */
package com.fenlenia.mobile.net.nfc;

import com.fenlenia.mobile.bean.BindClassInfo;
import com.fenlenia.mobile.net.BaseRespone;

public class CardCheckResp extends BaseRespone{
		public  BindClassInfo info;
	@Override
	protected void parseJson(String json) {
		info = mGson.fromJson(json, BindClassInfo.class);		
	}

}
