/*
 * Builds the card-binding request, sending eid and cardNo as given. The path is a public field, so
 * a caller can change it before getUrl joins it to the base URL.
 */
package com.fenlenia.mobile.net.nfc;

import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.UrlConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CardBindRequest extends BaseRequest{
	public String url = "nfc/bindCard.json";
	public String cardNo;//	卡的序号
	public String eid;
	@Override
	public String getUrl() {
		return UrlConfig.getPubUrl()+url;
	}

	@Override
	public List<NameValuePair> getParams() {
		parameters.add(new BasicNameValuePair("eid", eid));
		parameters.add(new BasicNameValuePair("cardNo", cardNo));
		return parameters;
	}

	@Override
	public int getMethod() {
		return 1;
	}

}
