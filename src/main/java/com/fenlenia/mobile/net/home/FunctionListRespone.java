/*
 * Parses the function-list body, a JSON array, into FunctionInfo objects and also keeps the raw
 * text.
 */
package com.fenlenia.mobile.net.home;

import com.google.gson.reflect.TypeToken;
import com.fenlenia.mobile.bean.FunctionInfo;
import com.fenlenia.mobile.net.BaseRespone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FunctionListRespone extends BaseRespone {
	public List<FunctionInfo> mList;
	public String jsonData;
	
	@Override
	protected void parseJson(String data) {
		
		// The raw body is stored before parsing, so jsonData is set even if Gson then fails.
		jsonData = data;
		Type type = new TypeToken<ArrayList<FunctionInfo>>() {}.getType();
		mList = mGson.fromJson(data, type);
	}

	
	
}
