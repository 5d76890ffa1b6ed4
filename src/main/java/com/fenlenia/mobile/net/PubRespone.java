/*
 * Keeps the unpacked data string as is, with no further parsing.
 */
package com.fenlenia.mobile.net;

public class PubRespone extends BaseRespone {
	public String data;

	@Override
	protected void parseJson(String arg) {
		data = arg;
	}

}
