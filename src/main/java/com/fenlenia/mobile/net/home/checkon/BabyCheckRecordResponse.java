/*
 * Parses the monthly record body as a JSON array of BabyCheckRecord beans.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.google.gson.reflect.TypeToken;
import com.fenlenia.mobile.bean.checkon.BabyCheckRecord;
import com.fenlenia.mobile.net.BaseRespone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BabyCheckRecordResponse extends BaseRespone {

	public List<BabyCheckRecord> mList;

	@Override
	protected void parseJson(String data) {

		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// BabyCheckRecord objects instead of generic maps.
		Type type = new TypeToken<ArrayList<BabyCheckRecord>>() {
		}.getType();
		mList = mGson.fromJson(data, type);

	}

}
