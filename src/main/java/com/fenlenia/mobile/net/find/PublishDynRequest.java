/*
 * Publishes a dynamic post to discover/publishDyn.json with method code 1, with any attachments
 * sent as one JSON array.
 */
package com.fenlenia.mobile.net.find;

import com.google.gson.Gson;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.NoticeAttInfo;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublishDynRequest extends BaseRequest{
	public String did;
	public String content;
	public String lng;
	/**
	 * Defaults to 0 and is always sent as text.
	 */
	public int authType=0;
	public List<NoticeAttInfo> attList;

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"discover/publishDyn.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		// did is left out when StringUtils.isNull reports it empty, while content and lng are
		// always sent.
		if(!StringUtils.isNull(did))
			parameters.add(new BasicNameValuePair("did", did));
		parameters.add(new BasicNameValuePair("content",content));
		parameters.add(new BasicNameValuePair("lng",lng));
		parameters.add(new BasicNameValuePair("authType","" + authType));
		// attList is sent only when it is non-null and non-empty, as one JSON string built by
		// Gson.
		if(attList!=null&&(!attList.isEmpty())){
			Gson mGson = new Gson();
			parameters.add(new BasicNameValuePair("attList",mGson.toJson(attList)));
		}
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
