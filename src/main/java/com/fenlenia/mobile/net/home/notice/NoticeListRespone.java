/*
 * Maps the paged notice list body onto one NoticeInfoList object via the inherited Gson instance.
 */
package com.fenlenia.mobile.net.home.notice;

import com.fenlenia.mobile.bean.NoticeInfoList;
import com.fenlenia.mobile.net.BaseRespone;

public class NoticeListRespone extends BaseRespone{
	public NoticeInfoList info;
	@Override
	protected void parseJson(String content) {
		info = mGson.fromJson(content, NoticeInfoList.class);
	}
}
