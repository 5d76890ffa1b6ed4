/*
 * Sends a notice built from a PublishNoticeInfo to the publish endpoint: every value is read from
 * info, and an id is sent only when present.
 */
package com.fenlenia.mobile.net.home.notice;

import com.google.gson.Gson;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.PublishNoticeInfo;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublishNoticeRequest extends BaseRequest {
	public PublishNoticeInfo info;

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "notice/publishNotice.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		// info must be set before getParams runs, and an id for which StringUtils.isNull is true
		// is left out.
		if (!StringUtils.isNull(info.getId())) {
			parameters.add(new BasicNameValuePair("id", info.getId()));
		}
		parameters.add(new BasicNameValuePair("uid", info.getUid()));
		parameters.add(new BasicNameValuePair("title", info.getTitle()));
		parameters.add(new BasicNameValuePair("content", info.getContent()));
		parameters.add(new BasicNameValuePair("groupId", info.getGroupId()));
		// The attachment list must be non-null; it is serialized to one JSON array value only when
		// it holds at least one entry.
		if (!info.getAttList().isEmpty()) {
			Gson mGson = new Gson();
			parameters.add(new BasicNameValuePair("attList", mGson.toJson(info
					.getAttList())));
		}
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
