/*
 * Parses the class selection body as a JSON array into CheckClassInfo beans, the same element type
 * AttendClassSelRespone uses; the TypeToken is what carries that element type to Gson.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.google.gson.reflect.TypeToken;
import com.fenlenia.mobile.bean.checkon.CheckClassInfo;
import com.fenlenia.mobile.net.BaseRespone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CheckClassListResponse extends BaseRespone {

	public List<CheckClassInfo> mList;

	@Override
	protected void parseJson(String data) {

		Type type = new TypeToken<ArrayList<CheckClassInfo>>() {
		}.getType();
		mList = mGson.fromJson(data, type);

	}

}
