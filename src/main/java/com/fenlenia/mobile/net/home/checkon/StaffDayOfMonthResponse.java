/*
 * Turns a JSON array body into a list of DakaInfo records with the inherited Gson instance.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.google.gson.reflect.TypeToken;
import com.fenlenia.mobile.bean.checkon.DakaInfo;
import com.fenlenia.mobile.net.BaseRespone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StaffDayOfMonthResponse extends BaseRespone {
	public List<DakaInfo> mList;

	@Override
	protected void parseJson(String content) {
		// The anonymous TypeToken subclass keeps the element type that erasure would drop.
		Type type = new TypeToken<ArrayList<DakaInfo>>() {
		}.getType();
		mList = mGson.fromJson(content, type);
	}
}
