/*
 * Parses the class report body into a single TeacherCheckInfo object using the inherited Gson.
 */
package com.fenlenia.mobile.net.home.checkon;

import com.fenlenia.mobile.bean.checkon.TeacherCheckInfo;
import com.fenlenia.mobile.net.BaseRespone;

public class CheckonClassResponse extends BaseRespone {

	public TeacherCheckInfo info;

	@Override
	protected void parseJson(String data) {
		info = mGson.fromJson(data, TeacherCheckInfo.class);
	}
}
