/*
 * Fetches one notice from the notice-detail endpoint, sending the id field as the only pair this
 * class adds.
 */
package com.fenlenia.mobile.net.home.notice;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NoticeDetailRequest extends BaseRequest{
	public String id;
	
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "notice/noticeDetail.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		// Added as given, even when null.
		parameters.add(new BasicNameValuePair("id", id));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
