/*
 * Asks discover/deleteGroup.json, with method code 1, to delete the group whose id is in groupId,
 * which is the only parameter added.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeleteGroupRequest extends BaseRequest {
	public String groupId;
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"discover/deleteGroup.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("groupId", groupId));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
