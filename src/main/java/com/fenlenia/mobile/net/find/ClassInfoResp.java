/*
 * Maps the response JSON straight onto one ClassInfo object held in info.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.bean.ClassInfo;
import com.fenlenia.mobile.net.BaseRespone;

public class ClassInfoResp extends BaseRespone {
	public ClassInfo info;

	@Override
	protected void parseJson(String json) {
		info = mGson.fromJson(json, ClassInfo.class);
	}

}
