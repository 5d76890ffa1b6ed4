/*
 * Decodes a server response envelope. The raw bytes are read as UTF-8 JSON, code is read, and when
 * code is 0 the data field is unpacked according to the state string before the subclass's
 * parseJson handles it. In state, the first character marks encryption and the second marks gzip
 * compression. Decompression runs first, and decryption then works on those bytes or on the
 * hex-decoded data. Parse failures set code to -1 and msg instead of throwing; json, code and msg
 * are inherited.
 */
package com.fenlenia.mobile.net;

import com.google.gson.Gson;
import com.fenlenia.mobile.util.GzipUtil;
import com.fenlenia.mobile.util.RSAUtils;
import com.fenlenia.mobile.util.UtilBytes;
import com.fenlenia.network.exception.DecodeMessageException;
import com.fenlenia.network.message.AResponseMsg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRespone extends AResponseMsg {
	private String dataValue;
	// 请求状态 第一个字符：是否加密 0-否，1-是第二个字符：是否压 缩 0-否，1-是
	private String state;

	public Gson mGson;

	@Override
	public void parseData(byte[] data) throws DecodeMessageException {
		try {
			if (data != null && data.length != 0) {
				String value = new String(data, "UTF-8");
				System.out.println("----------------value:" + value);
				json = new JSONObject(value);
				code = json.getInt("code");

				if (code == 0) {
					state = json.getString("state");
					dataValue = json.getString("data");
					mGson = new Gson();
					if (state != null && state.length() > 0) {
						byte[] data1 = null;
						// E.g. state "11": the hex data is gunzipped, then the same bytes in data1
						// are decrypted. With "10", data1 is still null, so the hex string is
						// decoded before decryption.
						if (state.length() > 1) {
							String ss = state.substring(1, 2);
							if ("1".equals(ss)) {
								byte[] gzip = UtilBytes
										.hexStringToBytes(dataValue);
								// 数据经过gzip压缩，需要解压
								data1 = GzipUtil.unGZip(gzip);
								String res = new String(data1, "UTF-8");
								dataValue = res;
							}
						}
						if ("1".equals(state.substring(0, 1))) {
							// 数据经过加密，需要解密
							if (data1 == null) {
								data1 = UtilBytes.hexStringToBytes(dataValue);
							}
							data1 = RSAUtils.decrypt(
									RSAUtils.getKeyByFile(), data1);
							String res = new String(data1, "UTF-8");
							dataValue = res;
						}
					}
					parsePubJson(dataValue);
				} else {
					msg = json.getString("msg");
				}

			} else {
				// A null or empty body gives code 1006 and leaves msg as it was.
				code = 1006;
			}

		} catch (Exception e) {

			e.printStackTrace();
			msg = "数据解析失败";
			code = -1;
		}
	}

	/**
	 * 解压缩
	 */
	public static String uncompress(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return str;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(
				str.getBytes("ISO-8859-1"));
		GZIPInputStream gunzip = new GZIPInputStream(in);
		byte[] buffer = new byte[256];
		int n;

		while ((n = gunzip.read(buffer)) >= 0) {
			out.write(buffer, 0, n);
		}

		// toString()使用平台默认编码，也可以显式的指定如toString("GBK")

		return out.toString();
	}

	@Override
	protected void parsePubJson(String str) {
		try {
			parseJson(str);
		} catch (JSONException e) {
			msg = "数据解析失败";
		}
	}

	protected abstract void parseJson(String arg) throws JSONException;
}
