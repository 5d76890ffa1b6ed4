/*
 * Maps the notice detail body onto a single NoticeDetailInfo object through the inherited Gson
 * instance.
 */
package com.fenlenia.mobile.net.home.notice;

import com.fenlenia.mobile.bean.NoticeDetailInfo;
import com.fenlenia.mobile.net.BaseRespone;

public class NoticeDetailRespone extends BaseRespone{
	public NoticeDetailInfo info;
	
	@Override
	protected void parseJson(String content) {
		info = mGson.fromJson(content, NoticeDetailInfo.class);
	}
}
