/*
 * Sends a comment or like to discover/publishComment.json with method code 1; pid, uid, name, type
 * and targetId are always sent, and content, lng and addr only when present.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublishCommentRequest extends BaseRequest{
	public String pid;
	public String content;
	public String lng;
	public String addr;
	public String uid;
	public String name;
	public int type;	//0评论 1赞
	public String targetId;	//目标点赞或评论id
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"discover/publishComment.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("pid", pid));
		// Each optional field is skipped when StringUtils.isNull reports it empty.
		if(!StringUtils.isNull(content))
			parameters.add(new BasicNameValuePair("content", content));
		if(!StringUtils.isNull(lng))
			parameters.add(new BasicNameValuePair("lng", lng));
		if(!StringUtils.isNull(addr))
			parameters.add(new BasicNameValuePair("addr",addr));
		parameters.add(new BasicNameValuePair("uid",uid));
		parameters.add(new BasicNameValuePair("name",name));
		// type goes out as text, so 1 becomes "1".
		parameters.add(new BasicNameValuePair("type","" + type));
		// A null targetId becomes the text "null" through the concatenation.
		parameters.add(new BasicNameValuePair("targetId","" + targetId));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
