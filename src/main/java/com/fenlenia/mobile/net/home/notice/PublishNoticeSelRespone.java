/*
 * Reads a JSON array body into a list of PublishNoticeSel entries with the inherited Gson
 * instance.
 */
package com.fenlenia.mobile.net.home.notice;

import com.google.gson.reflect.TypeToken;
import com.fenlenia.mobile.bean.PublishNoticeSel;
import com.fenlenia.mobile.net.BaseRespone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PublishNoticeSelRespone extends BaseRespone{
	public List<PublishNoticeSel> mList;
	@Override
	protected void parseJson(String content) {
		// The TypeToken subclass keeps the element type past erasure.
		Type type = new TypeToken<ArrayList<PublishNoticeSel>>() {}.getType();
		mList = mGson.fromJson(content, type);
	}
}
