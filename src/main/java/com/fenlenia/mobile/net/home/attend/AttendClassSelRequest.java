/*
 * Targets attendClassSel.json, the same endpoint as CheckClassListRequest, and returns the
 * inherited parameter list without adding any pairs of its own.
 */
package com.fenlenia.mobile.net.home.attend;

import com.fenlenia.mobile.bean.AttendCheck;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;

@SuppressWarnings("rawtypes")
public class AttendClassSelRequest extends BaseRequest {

	public AttendCheck info;

	public String getUrl() {
		return UrlConfig.getPubUrl() + "attend/attendClassSel.json";
	}

	public List<NameValuePair> getParams() {
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
