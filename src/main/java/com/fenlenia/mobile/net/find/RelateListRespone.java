/*
 * Deserializes the related-list body into a CollectInfoList with the inherited Gson instance.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.bean.collect.CollectInfoList;
import com.fenlenia.mobile.net.BaseRespone;

public class RelateListRespone extends BaseRespone {
	public CollectInfoList info;
	
	@Override
	protected void parseJson(String data) {
		info = mGson.fromJson(data, CollectInfoList.class);
	}

	
		
	
}
