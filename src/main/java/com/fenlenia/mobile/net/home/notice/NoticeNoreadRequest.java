/*
 * Queries the no-read endpoint for the notice named by noticeId, one page at a time.
 */
package com.fenlenia.mobile.net.home.notice;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NoticeNoreadRequest extends BaseRequest{
	
	public String noticeId;
	/**
	 * The defaults ask for the first page with four rows, so callers only need noticeId unless
	 * they page further.
	 */
	public int page=1;
	public int pageSize=4;

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "notice/noticeNoread.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		
		parameters.add(new BasicNameValuePair("noticeId", noticeId));
		parameters.add(new BasicNameValuePair("page", page + ""));
		parameters.add(new BasicNameValuePair("pageSize", pageSize + ""));

		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
