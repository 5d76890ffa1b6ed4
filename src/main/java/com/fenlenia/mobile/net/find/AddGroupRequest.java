/*
 * Creates a group by sending its name and initial members to discover/addGroup.json with method
 * code 1.
 */
package com.fenlenia.mobile.net.find;

import com.google.gson.Gson;
import com.fenlenia.mobile.bean.AidInfo;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddGroupRequest extends BaseRequest{
	public String groupName;
	public List<AidInfo> memList;
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"discover/addGroup.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("groupName", groupName));
		Gson mGson = new Gson();
		// The member list travels as one JSON array string under memList, not as repeated
		// parameters, and Gson writes a null list as "null".
		parameters.add(new BasicNameValuePair("memList",mGson.toJson(memList)));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
