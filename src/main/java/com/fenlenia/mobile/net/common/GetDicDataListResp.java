/*
 * Turns the response JSON, a bare array, into a list of DicInfo items held in mList.
 */
package com.fenlenia.mobile.net.common;

import com.google.gson.reflect.TypeToken;
import com.fenlenia.mobile.bean.DicInfo;
import com.fenlenia.mobile.net.BaseRespone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetDicDataListResp extends BaseRespone{
	public List<DicInfo> mList;

	@Override
	protected void parseJson(String json) {
		// The anonymous TypeToken subclass keeps the ArrayList<DicInfo> generic type at runtime,
		// so Gson builds DicInfo elements.
		Type listType = new TypeToken<ArrayList<DicInfo>>() {
        }.getType();
		mList = (List<DicInfo>)mGson.fromJson(json, listType);
	}

}
