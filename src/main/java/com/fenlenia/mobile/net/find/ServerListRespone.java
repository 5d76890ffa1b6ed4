/*
 * Parses the server-list body, a JSON array, into a list of ServerInfo stored in mList.
 */
package com.fenlenia.mobile.net.find;

import com.google.gson.reflect.TypeToken;
import com.fenlenia.mobile.bean.ServerInfo;
import com.fenlenia.mobile.net.BaseRespone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ServerListRespone extends BaseRespone {
	
	public List<ServerInfo> mList;
	
	@Override
	protected void parseJson(String data) {
		// The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
		// builds ServerInfo objects.
		Type type = new TypeToken<ArrayList<ServerInfo>>() {}.getType();
		mList = mGson.fromJson(data, type);
		
	}

	
	
}
