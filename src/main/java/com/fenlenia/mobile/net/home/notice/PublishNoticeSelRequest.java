/*
 * Targets the publish-notice selection endpoint; getParams adds nothing and returns the inherited
 * list unchanged.
 */
package com.fenlenia.mobile.net.home.notice;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;

public class PublishNoticeSelRequest extends BaseRequest{

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "notice/publishNoticeSel.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
