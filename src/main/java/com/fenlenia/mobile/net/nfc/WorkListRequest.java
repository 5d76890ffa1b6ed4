/*
 * Builds a paginated work-list request, sending did, dtime, name and the paging values to the
 * workList path under the public base URL.
 */
package com.fenlenia.mobile.net.nfc;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WorkListRequest extends BaseRequest{
	
	/**
	 * did and name default to empty strings, so leaving them unset sends empty values, while an
	 * unset dtime stays null.
	 */
	public String did = "";
	public String dtime;
	public String name = "";
	public int page;
	public int pageSize;
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"nfc/workList.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("did",did));
		parameters.add(new BasicNameValuePair("dtime", dtime));
		parameters.add(new BasicNameValuePair("name", name));
		// page and pageSize are sent as decimal text, so if they are left unset they go out as
		// "0".
		parameters.add(new BasicNameValuePair("page", page+""));
		parameters.add(new BasicNameValuePair("pageSize", pageSize+""));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
