/*
 * Parses the platform image body, a JSON array, into PlatformImgInfo objects stored in mList. The
 * home image response uses the same element type.
 */
package com.fenlenia.mobile.net.home;

import com.google.gson.reflect.TypeToken;
import com.fenlenia.mobile.bean.PlatformImgInfo;
import com.fenlenia.mobile.net.BaseRespone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PlatformImgListRespone extends BaseRespone {
	public List<PlatformImgInfo> mList;
	
	@Override
	protected void parseJson(String data) {
		
		Type type = new TypeToken<ArrayList<PlatformImgInfo>>() {}.getType();
		mList = mGson.fromJson(data, type);
	}

	
	
}
