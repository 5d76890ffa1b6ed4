/*
 * Requests the home image list from home/homeImgList.json. It adds no parameters, so getParams
 * returns the inherited list unchanged.
 */
package com.fenlenia.mobile.net.home;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;

public class HomeImgListRequest extends BaseRequest {
	
	
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "home/homeImgList.json";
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
