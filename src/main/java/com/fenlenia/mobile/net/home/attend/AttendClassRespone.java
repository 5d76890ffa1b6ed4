/*
 * Parses the body as a JSON array into a list of AttendClass beans.
 */
package com.fenlenia.mobile.net.home.attend;

import com.google.gson.reflect.TypeToken;
import com.fenlenia.mobile.bean.AttendClass;
import com.fenlenia.mobile.net.BaseRespone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AttendClassRespone extends BaseRespone {

	/**
	 * Has no access modifier, so only classes in this package can read the parsed list.
	 */
	List<AttendClass> mList;

	@Override
	protected void parseJson(String data) {
		Type type = new TypeToken<ArrayList<AttendClass>>() {
		}.getType();
		mList = mGson.fromJson(data, type);
	}
}
