/*
 * Parses the update-check reply into an UpdateInfo held in info, using the inherited Gson
 * instance.
 */
package com.fenlenia.mobile.net.update;

import com.fenlenia.mobile.bean.UpdateInfo;
import com.fenlenia.mobile.net.BaseRespone;

public class UpgradeRespone extends BaseRespone{

	public UpdateInfo info; 
	
	@Override
	protected void parseJson(String json) {
		info = mGson.fromJson(json, UpdateInfo.class);
	}

}
