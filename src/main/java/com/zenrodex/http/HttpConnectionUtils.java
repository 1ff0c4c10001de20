/*
 * Runs one GET or POST on its own worker thread and reports it to the given Handler as messages,
 * so the Handler's thread never blocks on the network. get or post stores the request in fields,
 * sends the start message and starts a thread that runs this object. run calls the blocking
 * HttpUtil methods and sends either the body or the caught exception.
 */
package com.zenrodex.http;

import android.os.Handler;
import android.os.Message;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * 异步HTTP请求：在工作线程中请求，结果交给Handler。
 * what 0 请求开始；what 1 连接失败，obj为Exception；what 2 请求成功，obj为返回内容(String)。
 */
public class HttpConnectionUtils implements Runnable {
	public static final int DID_START = 0;
	public static final int DID_ERROR = 1;
	public static final int DID_SUCCEED = 2;

	private static final int GET = 0;
	private static final int POST = 1;

	private Handler handler;
	private String url;
	private int method;
	private List<NameValuePair> params;

	public HttpConnectionUtils(Handler handler) {
		this.handler = handler;
	}

	public void get(String url) {
		create(GET, url, null);
	}

	public void post(String url, List<NameValuePair> params) {
		create(POST, url, params);
	}

	/**
	 * method, url and params are shared with run on the new thread; starting a second request on
	 * the same object before the first thread reads them would replace that request's values.
	 */
	private void create(int method, String url, List<NameValuePair> params) {
		this.method = method;
		this.url = url;
		this.params = params;
		// what 0 is queued before the worker starts, so it always arrives before what 1/2.
		handler.sendMessage(Message.obtain(handler, DID_START));
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			String body;
			if (method == POST) {
				body = HttpUtil.doPostRequest(url, params);
			} else {
				body = HttpUtil.doGetRequest(url);
			}
			handler.sendMessage(Message.obtain(handler, DID_SUCCEED, body));
		} catch (Exception e) {
			handler.sendMessage(Message.obtain(handler, DID_ERROR, e));
		}
	}
}
