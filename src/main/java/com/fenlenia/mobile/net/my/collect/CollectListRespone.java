/*
 * Parses the collect-list reply into a CollectInfoList through the inherited Gson instance and
 * keeps it in info.
 */
package com.fenlenia.mobile.net.my.collect;

import com.fenlenia.mobile.bean.collect.CollectInfoList;
import com.fenlenia.mobile.net.BaseRespone;

public class CollectListRespone extends BaseRespone{

	public CollectInfoList info;
	
	@Override
	protected void parseJson(String json) {
		info = mGson.fromJson(json, CollectInfoList.class);
		
	}

}
