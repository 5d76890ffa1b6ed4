/*
 * Parses the employee-list reply, a JSON array, into a list of BindClassInfo.
 */
package com.fenlenia.mobile.net.nfc;

import com.google.gson.reflect.TypeToken;
import com.fenlenia.mobile.bean.BindClassInfo;
import com.fenlenia.mobile.net.BaseRespone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EmpListResp extends BaseRespone{
	
	public List<BindClassInfo> mList;
	
	@Override
	protected void parseJson(String json) {
		// The anonymous TypeToken subclass keeps the element type at run time, so Gson builds
		// BindClassInfo objects rather than generic maps.
		Type shopListType = new TypeToken<ArrayList<BindClassInfo>>() {
		}.getType();
		mList = mGson.fromJson(json,shopListType);
	}

}
