/*
 * Requests the members of one group from discover/groupMemberList.json with method code 1.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 群聊成员请求
 */
public class GroupMemberListRequest extends BaseRequest {
	public String groupId;

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "discover/groupMemberList.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		// The groupId field is sent under the parameter name imId.
		parameters.add(new BasicNameValuePair("imId", groupId));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
