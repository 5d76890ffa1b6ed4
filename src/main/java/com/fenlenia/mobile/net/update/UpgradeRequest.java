/*
 * Builds the update-check request, sending type with the fixed value "1" to the upgrade path under
 * the public base URL.
 */
package com.fenlenia.mobile.net.update;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpgradeRequest extends BaseRequest{

	@Override
	public String getUrl() {
		// 检查更新
		return UrlConfig.getPubUrl()+"common/upgrade.json";
	}

	@Override
	public List<NameValuePair> getParams() {
	    // No field lets a caller change this value.
	    parameters.add(new BasicNameValuePair("type","1")); 
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
