/*
 * Parses the home image body, a JSON array, into PlatformImgInfo objects in mList.
 */
package com.fenlenia.mobile.net.home;

import com.google.gson.reflect.TypeToken;
import com.fenlenia.mobile.bean.PlatformImgInfo;
import com.fenlenia.mobile.net.BaseRespone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeImgListRespone extends BaseRespone {
	public List<PlatformImgInfo> mList;
	
	@Override
	protected void parseJson(String data) {
		
		// Writes the raw body to standard output before parsing it, using the same element type as
		// the platform image list.
		System.out.println("------------------------------img:"+data);
		Type type = new TypeToken<ArrayList<PlatformImgInfo>>() {}.getType();
		mList = mGson.fromJson(data, type);
	}

	
	
}
