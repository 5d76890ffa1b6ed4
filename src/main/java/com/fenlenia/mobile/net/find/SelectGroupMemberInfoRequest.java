/*
 * Looks up one group member's information at discover/selectGroupMemberInfo.json, keyed by a
 * single id.
 */
package com.fenlenia.mobile.net.find;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectGroupMemberInfoRequest extends BaseRequest {
	public String imid;
	
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "discover/selectGroupMemberInfo.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		// The key is lowercase "imid", unlike the "imId" key used for member removal.
		parameters.add(new BasicNameValuePair("imid", imid));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
