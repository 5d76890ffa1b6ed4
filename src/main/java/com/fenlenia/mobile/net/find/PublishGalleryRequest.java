/*
 * Builds the form parameters for uploading a picture post to my/picUpload.json under the public
 * base URL. Callers set the public fields first. getParams then appends them to the inherited
 * parameters list, and the picture list travels as one JSON string.
 */
package com.fenlenia.mobile.net.find;

import com.google.gson.Gson;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.my.MediaInfo;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublishGalleryRequest extends BaseRequest {
	public String aid;
	public String nickName;
	public String content;
	public String address;
	public String lng;
	public int authType = 0; 
	public List<MediaInfo> picList;
	
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "my/picUpload.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		// aid is added only when StringUtils.isNull says it is set. The other text fields are
		// always added as they stand.
		if(!StringUtils.isNull(aid)){
			parameters.add(new BasicNameValuePair("aid", aid));
		}
		parameters.add(new BasicNameValuePair("nickName", nickName));
		parameters.add(new BasicNameValuePair("content", content));
		parameters.add(new BasicNameValuePair("address", address));
		parameters.add(new BasicNameValuePair("lng", lng));
		parameters.add(new BasicNameValuePair("authType", authType+""));
		// attList is left out for a null or empty picList. Otherwise Gson turns the whole list
		// into one JSON array string.
		if(picList!=null&&!picList.isEmpty()){
			Gson mGson = new Gson();
			parameters.add(new BasicNameValuePair("attList", mGson.toJson(picList)));
		}
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
