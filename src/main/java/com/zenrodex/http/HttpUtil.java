/*
 * Sends blocking HTTP requests through HttpURLConnection. open applies a 10 s connect and 20 s
 * read timeout and turns caching off; doGetRequest and doPostRequest send the request, and read
 * accepts only status 200 and decodes the whole body as UTF-8. The do methods throw on any
 * failure, while getString and postString log the failure and return null instead. The async
 * methods start a thread that calls getString and drop its result.
 */
package com.zenrodex.http;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 同步的HTTP请求工具(HttpURLConnection，UTF-8)。getString/postString/getVersion失败时返回null；
 * async*方法在新线程中发送请求，不关心返回内容。
 */
public class HttpUtil {
	private static final String TAG = "HttpUtil";
	private static final String ENCODING = "UTF-8";
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	/** GET请求，返回内容；失败返回null */
	public static String getString(String url) {
		try {
			return doGetRequest(url);
		} catch (Exception e) {
			Log.e(TAG, "get " + url + " failed: " + e);
			return null;
		}
	}

	/** GET请求，返回内容；失败时抛出异常 */
	public static String doGetRequest(String url) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("GET");
			return read(conn);
		} finally {
			// disconnect in finally releases the connection even when read throws, for example on
			// a non-200 status.
			conn.disconnect();
		}
	}

	/** 表单POST请求，返回内容；失败返回null */
	public static String postString(String url, List<NameValuePair> params) {
		try {
			return doPostRequest(url, params);
		} catch (Exception e) {
			Log.e(TAG, "post " + url + " failed: " + e);
			return null;
		}
	}

	static String doPostRequest(String url, List<NameValuePair> params) throws IOException {
		// The form is encoded before the connection opens, so an encoding failure leaves no
		// connection to close.
		byte[] body = encodeForm(params).getBytes(ENCODING);
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + ENCODING);
			// Fixed-length mode sends a Content-Length equal to the byte count and streams the
			// body without buffering it; writing a different number of bytes fails.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			return read(conn);
		} finally {
			conn.disconnect();
		}
	}

	/** 获取服务器版本信息；失败返回null */
	public static String getVersion(String url) {
		return getString(url);
	}

	/** 在新线程中发送统计信息 */
	public static void asyncSendInfo(final String url) {
		new Thread() {
			public void run() {
				getString(url);
			}
		}.start();
	}

	/** 在新线程中发送HTTPS GET请求(如获取验证码) */
	public static void asyncHttpsGet(String url) {
		// Identical to asyncSendInfo; the scheme in the URL alone decides whether HTTPS is used.
		asyncSendInfo(url);
	}

	/**
	 * Joins pairs as name=value with '&', URL-encoding both in UTF-8; a null value gives "name=",
	 * and null or empty params give an empty string. Example: [a="x y", b=null] becomes
	 * "a=x+y&b=".
	 */
	static String encodeForm(List<NameValuePair> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), ENCODING));
				sb.append('=');
				if (pair.getValue() != null) {
					sb.append(URLEncoder.encode(pair.getValue(), ENCODING));
				}
			}
		}
		return sb.toString();
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		// Any other status, such as 201, 204 or 404, becomes an IOException carrying the code.
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code);
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			// Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
			// across two 4096-byte reads stays intact.
			return new String(bos.toByteArray(), ENCODING);
		} finally {
			in.close();
		}
	}
}
