package com.fenlenia.mobile.net.home.attend;

import com.google.gson.reflect.TypeToken;
import com.fenlenia.mobile.bean.checkon.CheckClassInfo;
import com.fenlenia.mobile.net.BaseRespone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AttendClassSelRespone extends BaseRespone {

	public List<CheckClassInfo> mList;

	@Override
	protected void parseJson(String data) {
		// The element type comes from the TypeToken, so each entry becomes a CheckClassInfo.
		Type type = new TypeToken<ArrayList<CheckClassInfo>>() {
		}.getType();
		mList = mGson.fromJson(data, type);
	}
}
