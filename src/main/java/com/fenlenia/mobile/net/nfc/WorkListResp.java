/*
 * Parses the work-list reply into a CardRecordList held in info, the same shape WorkBobyListResp
 * reads.
 */
package com.fenlenia.mobile.net.nfc;

import com.fenlenia.mobile.bean.CardRecordList;
import com.fenlenia.mobile.net.BaseRespone;

public class WorkListResp extends BaseRespone{

	public CardRecordList info;
	public String uid;
	@Override
	protected void parseJson(String json) {
		 info = mGson.fromJson(json, CardRecordList.class);
	}

}
