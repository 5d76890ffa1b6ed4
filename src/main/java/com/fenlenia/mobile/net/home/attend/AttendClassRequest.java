/*
 * Fetches a class's attendance for one time value from attendClass.json.
 */
package com.fenlenia.mobile.net.home.attend;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("rawtypes")
public class AttendClassRequest extends BaseRequest {

	public String did;
	public String time;

	public String getUrl() {
		return UrlConfig.getPubUrl() + "attend/attendClass.json";
	}

	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("did", did));
		// The date goes out under the key time; CheckBabyGridRequest calls the same endpoint but
		// sends it as dtime.
		parameters.add(new BasicNameValuePair("time", time));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
