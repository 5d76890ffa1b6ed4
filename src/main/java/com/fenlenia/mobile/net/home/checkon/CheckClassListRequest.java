/*
 * Requests the class list from attendClassSel.json using only the parameters BaseRequest supplies,
 * since getParams is not overridden.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

public class CheckClassListRequest extends BaseRequest {

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl() + "attend/attendClassSel.json";
	}

}
