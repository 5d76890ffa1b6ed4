/*
 * Parses the clock record body, a JSON array, into a list of DakaInfo beans.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.google.gson.reflect.TypeToken;
import com.fenlenia.mobile.bean.checkon.DakaInfo;
import com.fenlenia.mobile.net.BaseRespone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DakaRecordResponse extends BaseRespone {

	public List<DakaInfo> mList;

	@Override
	protected void parseJson(String data) {
		// The TypeToken carries the element type, so each array entry becomes a DakaInfo rather
		// than a generic map.
		Type type = new TypeToken<ArrayList<DakaInfo>>() {
		}.getType();
		mList = (List<DakaInfo>) mGson.fromJson(data, type);

	}

}
