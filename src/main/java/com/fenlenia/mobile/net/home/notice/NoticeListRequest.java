/*
 * Builds a paged notice-list query: readFlag, page and pageSize are always sent, while status and
 * uid are filters sent only when set.
 */
package com.fenlenia.mobile.net.home.notice;

import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NoticeListRequest extends BaseRequest {
	public String readFlag;
	public int page;
	public int pageSize;
	public String status;
	public String uid;

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "notice/noticeList.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		// readFlag goes in even when null, unlike the two filters below.
		parameters.add(new BasicNameValuePair("readFlag", readFlag));
		// StringUtils.isNull decides whether a filter is left out.
		if (!StringUtils.isNull(status)) {
			parameters.add(new BasicNameValuePair("status", status));
		}
		if (!StringUtils.isNull(uid)) {
			parameters.add(new BasicNameValuePair("uid", uid));
		}
		// Paging values are sent as decimal text, so page 2 becomes "2", and unset ints go out as
		// "0".
		parameters.add(new BasicNameValuePair("page", page + ""));
		parameters.add(new BasicNameValuePair("pageSize", pageSize + ""));

		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
