/*
 * Deserializes the member-info body into an ImMemberInfo held in info.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.bean.ImMemberInfo;
import com.fenlenia.mobile.net.BaseRespone;

public class SelectGroupMemberInfoResp extends BaseRespone {
	public ImMemberInfo info;
	
	@Override
	protected void parseJson(String data) {
		
		info = mGson.fromJson(data, ImMemberInfo.class);
	}

	
		
	
}
