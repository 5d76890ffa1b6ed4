/*
 * Reads the grid body as a JSON array into a list of GridCheckBabyInfo beans.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.google.gson.reflect.TypeToken;
import com.fenlenia.mobile.bean.checkon.GridCheckBabyInfo;
import com.fenlenia.mobile.net.BaseRespone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CheckBabyGridResponse extends BaseRespone {

	public List<GridCheckBabyInfo> mList;

	@Override
	protected void parseJson(String data) {

		// Passing the TypeToken's type, rather than List.class, is what gives the list
		// GridCheckBabyInfo elements.
		Type type = new TypeToken<ArrayList<GridCheckBabyInfo>>() {
		}.getType();
		mList = mGson.fromJson(data, type);

	}

}
