/*
 * Decodes the raw response bytes itself instead of going through parseJson, reading directExit
 * from the top-level JSON object.
 */
package com.fenlenia.mobile.net.common;

import com.fenlenia.mobile.net.BaseRespone;
import com.fenlenia.network.exception.DecodeMessageException;

import org.json.JSONObject;

public class IsOpenRespone extends BaseRespone {
	public int directExit;

	@Override
	public void parseData(byte[] data) throws DecodeMessageException {
		try {
			if (data != null && data.length != 0) {
				String value = new String(data, "UTF-8");
				System.out.println("----------------value:" + value);
				json = new JSONObject(value);
				directExit = json.getInt("directExit");
			} else {
				// A null or empty body sets code 1006 and leaves directExit at 0.
				code = 1006;
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg = "数据解析失败";
			code = -1;
		}
	}
	
	@Override
	protected void parseJson(String json) {
		
	}
}
