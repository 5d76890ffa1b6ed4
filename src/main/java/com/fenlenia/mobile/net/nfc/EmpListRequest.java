/*
 * Builds the request that sends a single did value, unconverted, to the employee-list path under
 * the public base URL.
 */
package com.fenlenia.mobile.net.nfc;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EmpListRequest extends BaseRequest{

	public String did;	
	
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"nfc/empList.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("did", did));
		return parameters;
	}

	@Override
    public int getMethod() {
        return 1;
    }
}
