/*
 * Maps the no-read response body onto a single NoticeNoread object using the inherited Gson
 * instance.
 */
package com.fenlenia.mobile.net.home.notice;

import com.fenlenia.mobile.bean.NoticeNoread;
import com.fenlenia.mobile.net.BaseRespone;

public class NoticeNoreadRespone extends BaseRespone {
	public NoticeNoread info;
	
	@Override
	protected void parseJson(String content) {
		info = mGson.fromJson(content, NoticeNoread.class);
	}
}
