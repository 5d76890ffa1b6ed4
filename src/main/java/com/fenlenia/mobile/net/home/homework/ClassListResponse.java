/*
 * Reads a JSON array body into a list of ClassInfo entries; parseJson declares JSONException
 * though parsing here goes through Gson.
 */
package com.fenlenia.mobile.net.home.homework;

import com.google.gson.reflect.TypeToken;
import com.fenlenia.mobile.bean.homework.ClassInfo;
import com.fenlenia.mobile.net.BaseRespone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ClassListResponse extends BaseRespone {
	public List<ClassInfo> mList;

	@Override
	protected void parseJson(String content) throws JSONException {
		// TypeToken keeps the ArrayList<ClassInfo> element type past erasure.
		Type type = new TypeToken<ArrayList<ClassInfo>>(){}.getType();
		mList = mGson.fromJson(content,type);
	}
}
