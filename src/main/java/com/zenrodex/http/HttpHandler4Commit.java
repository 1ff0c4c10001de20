/*
 * Turns HttpConnectionUtils messages into UI for a request whose reply carries a CHD code:
 * DID_START shows a cancelable progress dialog, DID_ERROR dismisses it, logs the Exception in
 * msg.obj and toasts, and DID_SUCCEED parses msg.obj as JSON. CHD 0 calls succeed; 1, 2, E and any
 * other value call failed, each after dismissing the dialog and showing a toast. Subclasses
 * override these hooks and otherHandleMessage, which runs after every message.
 */
package com.zenrodex.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHandler4Commit extends Handler{
	private Context context;
	/**
	 * Set by start; the null checks cover a reply that arrives before any DID_START.
	 */
	private ProgressDialog progressDialog;
	
	public HttpHandler4Commit(Context context) {
		super();
		this.context = context;
	}

	protected void succeed(JSONObject jsonObject){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	protected void failed(JSONObject jsonObject){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
	protected void sessionTimeout(JSONObject jsonObject){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	protected void otherHandleMessage(Message msg){
	}

	protected void start(){
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在获取数据,请稍后...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case HttpConnectionUtils.DID_START: // 传出的时候
			start();
			break;
		case HttpConnectionUtils.DID_ERROR: // 连接失败
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// msg.obj must hold an Exception here; anything else fails the cast, and null fails at
			// printStackTrace.
			Exception e = (Exception)msg.obj;
			e.printStackTrace();
			Log.e(context.getClass().getSimpleName(), "connection fail." + e.getMessage());
			Toast.makeText(context, "未知的错误", Toast.LENGTH_LONG).show();
			break;
		case HttpConnectionUtils.DID_SUCCEED:
			String jSON = (String)msg.obj;
			Log.i("Json","jSON=" + jSON);
			try {
				// Trimming drops whitespace around the body; a null body becomes "", which the
				// JSONObject constructor rejects.
				JSONObject jObject = new JSONObject(
						jSON == null ? "" : jSON.trim());
				// Comparison ignores case, so "e" matches the E branch; a missing CHD key throws
				// JSONException into the catch.
				if (jObject.getString("CHD").equalsIgnoreCase("0")) { //数据获取成功
					if(progressDialog != null) progressDialog.dismiss();
					Toast.makeText(context, "数据获取成功", Toast.LENGTH_SHORT).show();
					succeed(jObject);
				} else if (jObject.getString("CHD").equalsIgnoreCase("1")){ // 没有查询到冲还贷信息
					if(progressDialog != null) progressDialog.dismiss();
					Toast.makeText(context, "没有查询到冲还贷信息", Toast.LENGTH_LONG).show();
					failed(jObject);
				} else if (jObject.getString("CHD").equalsIgnoreCase("2")) { //传递参数格式错误
					if(progressDialog != null) progressDialog.dismiss();
					Toast.makeText(context, "传递参数格式错误,请重新登录", Toast.LENGTH_LONG).show();
					failed(jObject);
				} else if (jObject.getString("CHD").equalsIgnoreCase("E")) { // 数据库连接错误
					if(progressDialog != null) progressDialog.dismiss();
					Toast.makeText(context, "数据库连接错误", Toast.LENGTH_LONG).show();
					failed(jObject);
				} else { // 其他错误
					if(progressDialog != null) progressDialog.dismiss();
					Toast.makeText(context, "未知错误", Toast.LENGTH_LONG).show();
					failed(jObject);
				} 
			} catch (JSONException e1) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				e1.printStackTrace();
				Toast.makeText(context, "服务器超时,或返回数据格式错误", Toast.LENGTH_LONG).show();
			}
			break;
			
		}
		otherHandleMessage(msg);
	}

}
