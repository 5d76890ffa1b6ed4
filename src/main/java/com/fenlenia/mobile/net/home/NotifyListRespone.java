/*
 * Deserializes the notification-page body into a NotifyInfoList held in info.
 */
package com.fenlenia.mobile.net.home;

import com.fenlenia.mobile.bean.NotifyInfoList;
import com.fenlenia.mobile.net.BaseRespone;

public class NotifyListRespone extends BaseRespone {
	public NotifyInfoList info;
	
	@Override
	protected void parseJson(String data) {
			info = mGson.fromJson(data, NotifyInfoList.class);		
	}
}
