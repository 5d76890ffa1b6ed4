/*
 * Asks attendChildByMonth.json for a child's records, sending eid and dtime only when
 * StringUtils.isEmpty reports each as non-empty.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Does not override getMethod, so it keeps whatever BaseRequest returns, unlike most requests
 * here, which return 1.
 */
public class BabyCheckRecordRequest extends BaseRequest {
	public String eid;
	public String dtime;

	@SuppressWarnings("rawtypes")
	@Override
	public List<NameValuePair> getParams() {
		if (!StringUtils.isEmpty(eid)) {
			parameters.add(new BasicNameValuePair("eid", eid));
		}
		if (!StringUtils.isEmpty(dtime)) {
			parameters.add(new BasicNameValuePair("dtime", dtime));
		}
		return parameters;
	}

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "attend/attendChildByMonth.json";
	}

}
