/*
 * Updates a group's settings through discover/groupSet.json with method code 1.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupSetRequest extends BaseRequest {
	public String groupId;
	public String schoolId;
	public String groupName;
	public String groupImg;
	public String groupNotice;
	public String status;

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "discover/groupSet.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		// groupId and groupName are always sent, even when null.
		parameters.add(new BasicNameValuePair("groupId", groupId));
		// Each optional field is added only when StringUtils.isNull is false, so a field left null
		// is left out of the request.
		if (!StringUtils.isNull(schoolId))
			parameters.add(new BasicNameValuePair("schoolId", schoolId));
		parameters.add(new BasicNameValuePair("groupName", groupName));
		if (!StringUtils.isNull(groupImg))
			parameters.add(new BasicNameValuePair("groupImg", groupImg));
		if (!StringUtils.isNull(groupNotice))
			parameters.add(new BasicNameValuePair("groupNotice", groupNotice));
		if (!StringUtils.isNull(status))
			parameters.add(new BasicNameValuePair("status", status));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
