/*
 * Builds the check-in request, sending time, card, eid, type, machine and check-type values to the
 * checkin path. An image URL is sent only when one is set.
 */
package com.fenlenia.mobile.net.nfc;

import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CardCheckRequest extends BaseRequest{
		public String dtime;
		/**
		 * cardNo and eid start empty rather than null, and checkType starts at 1, so these fields
		 * carry a value even if the caller never assigns them.
		 */
		public String cardNo = "";
		public String eid = "";
		public int type;
		public String macNo;
		public int checkType = 1;
		public String imgUrl;
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+"nfc/checkin.json";
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("dtime", dtime));	
		parameters.add(new BasicNameValuePair("cardNo", cardNo));
		parameters.add(new BasicNameValuePair("eid", eid));
		parameters.add(new BasicNameValuePair("type", type+""));
		parameters.add(new BasicNameValuePair("macNo", macNo));
		parameters.add(new BasicNameValuePair("checkType", checkType+""));	
		// When StringUtils.isNull accepts imgUrl, the parameter is left out of the request
		// altogether instead of being sent empty.
		if(!StringUtils.isNull(imgUrl)){
			parameters.add(new BasicNameValuePair("imgUrl", imgUrl));
		}
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
