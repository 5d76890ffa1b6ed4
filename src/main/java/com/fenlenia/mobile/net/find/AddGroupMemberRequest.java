/*
 * Adds members to a group by sending groupId and the member list to discover/addGroupMember.json
 * with method code 1.
 */
package com.fenlenia.mobile.net.find;

import com.google.gson.Gson;
import com.fenlenia.mobile.bean.AidInfo;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddGroupMemberRequest extends BaseRequest{
	public String groupId;
	public List<AidInfo> memList;
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"discover/addGroupMember.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("groupId", groupId));
		Gson mGson = new Gson();
		// Gson serializes the whole list into one memList string, and a null list becomes the text
		// "null".
		parameters.add(new BasicNameValuePair("memList",mGson.toJson(memList)));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
