/*
 * Sends groupId, id and imId to discover/removeGroupMember.json, in that order, each as given.
 * Callers fill the public fields before getParams appends them to the inherited list.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RemoveGroupMemberRequest extends BaseRequest {
	public String groupId;
	public String id;
	public String imId;
	
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "discover/removeGroupMember.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("groupId", groupId));
		parameters.add(new BasicNameValuePair("id", id));
		parameters.add(new BasicNameValuePair("imId", imId));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
