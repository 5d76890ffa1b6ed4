/*
 * Deserializes a RightInfoList and rewrites the local rights table, storing one row for each value
 * of each key.
 */
package com.fenlenia.mobile.net.common;

import com.fenlenia.mobile.bean.RightInfo;
import com.fenlenia.mobile.bean.RightInfoList;
import com.fenlenia.mobile.db.mydb.MyRightMg;
import com.fenlenia.mobile.net.BaseRespone;

public class RightRespone extends BaseRespone {
	private RightInfoList rightList;

	@Override
	protected void parseJson(String json) {
		rightList = mGson.fromJson(json, RightInfoList.class);
		for (RightInfo right : rightList.getDataList()) {
			// Deleting a key's old rows before inserting makes the stored set match the response
			// instead of accumulating values.
			MyRightMg.getInstance().getMyRightDB()
					.deleteInfoByType(right.getKey());
			for (Integer key : right.getValue()) {
				MyRightMg.getInstance().getMyRightDB()
						.insertInTransaction(right.getKey(), key);
			}
		}
	}

}
