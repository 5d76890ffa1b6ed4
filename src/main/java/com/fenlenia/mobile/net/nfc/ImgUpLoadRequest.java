/*
 * Builds the request that attaches an image URL to a check record, sending eid, id and imgUrl to
 * the checkImg path under the public base URL.
 */
package com.fenlenia.mobile.net.nfc;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 上传卡机拍摄图片接口
 */
public class ImgUpLoadRequest extends BaseRequest{
	public String eid;
	public String id;
	public String imgUrl;
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"nfc/checkImg.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("eid", eid));
		parameters.add(new BasicNameValuePair("id", id));
		// Unlike the check-in request, imgUrl is always added here, even when it is null.
		parameters.add(new BasicNameValuePair("imgUrl", imgUrl));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
