/*
 * Requests common/classList.json with no parameters of its own, relying on what BaseRequest
 * supplies.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

public class ClassListRequest extends BaseRequest {

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "common/classList.json";
	}

}
