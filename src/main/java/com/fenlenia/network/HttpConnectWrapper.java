/*
 * Synchronous HTTP client over HttpURLConnection, so calls must run off the UI thread. Every
 * request goes through open, which sets timeouts, turns off caching and applies the request's
 * headers. It then sends a body if there is one and finishes in read. read returns the whole
 * response body for status 200, throws HttpException for any other status, and disconnects in both
 * cases.
 */
package com.fenlenia.network;

import com.fenlenia.network.exception.HttpException;
import com.fenlenia.network.message.IRequestMsg;
import com.fenlenia.network.message.IResponseMsg;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Http请求: POST表单, GET, 文件上传
 */
public class HttpConnectWrapper {

	private static final int TIMEOUT = 30 * 1000;

	/**
	 * POST表单(UTF-8)
	 */
	public byte[] httpSend(IRequestMsg req, IResponseMsg resp) throws Exception {
		HttpURLConnection conn = open(req.getUrl(), req);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", req.getContentType() + "; charset=UTF-8");
		// The body is URL-encoded as UTF-8, whatever content type the request names.
		byte[] body = encodeParams(req.getParams()).getBytes("UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		return read(conn);
	}

	/**
	 * GET, 参数拼在url后面
	 */
	public byte[] httpGetSend(IRequestMsg req, IResponseMsg resp) throws Exception {
		String query = encodeParams(req.getParams());
		String url = req.getUrl();
		if (query.length() > 0) {
			// Uses '?' or '&' depending on whether the URL already has a query; e.g. "a?x=1" plus
			// "y=2" becomes "a?x=1&y=2". An empty query leaves the URL unchanged.
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpURLConnection conn = open(url, req);
		conn.setRequestMethod("GET");
		return read(conn);
	}

	/**
	 * 上传文件: 文件内容作为POST请求体
	 */
	public byte[] sendFile(String url, String filePath) throws Exception {
		// With no request object there are no extra headers, and the raw file bytes form the body
		// without multipart wrapping.
		HttpURLConnection conn = open(url, null);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		InputStream in = new FileInputStream(filePath);
		try {
			OutputStream out = conn.getOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
		} finally {
			in.close();
		}
		return read(conn);
	}

	private HttpURLConnection open(String url, IRequestMsg req) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		Map<String, String> headers = req == null ? null : req.getHeaders();
		if (headers != null) {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				conn.setRequestProperty(e.getKey(), e.getValue());
			}
		}
		return conn;
	}

	private String encodeParams(List<NameValuePair> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// A null value still emits the name with an empty value, as "name=". Names and
				// values are form-encoded, so a space becomes '+'.
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
				if (p.getValue() != null) {
					sb.append(URLEncoder.encode(p.getValue(), "UTF-8"));
				}
			}
		}
		return sb.toString();
	}

	private byte[] read(HttpURLConnection conn) throws Exception {
		try {
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				// Any status other than 200, 204 included, throws HttpException with the status,
				// and the body is not read.
				throw new HttpException("网络不给力", status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// Runs after success and after any exception, so the connection is released however
			// read ends.
			conn.disconnect();
		}
	}
}
