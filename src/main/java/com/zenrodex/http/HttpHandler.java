/*
 * Turns the messages of one login request into UI feedback on the Handler's thread. A start
 * message shows a cancelable progress dialog, and a failure message logs the exception and shows a
 * connection-error toast. A success message is parsed as JSON and branches on its type field.
 * Subclasses hook in through succeed, failed and otherHandleMessage; the base succeed and failed
 * only close the dialog.
 */
package com.zenrodex.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zenrodex.activity.R;
import com.zenrodex.parse.ParseJSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for login replies, driven by HttpConnectionUtils: what 0 starts the dialog, 1 carries
 * an Exception, and 2 carries the JSON text. The login status is under "type" ("S" success).
 */
public class HttpHandler extends Handler{
	private Context context;
	private ProgressDialog progressDialog;
	
	public HttpHandler(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Runs after ParseJSON.getState has been given the reply and after the dialog was already
	 * dismissed, so the dismiss here has no effect unless an override leaves it out.
	 */
	protected void succeed(JSONObject jsonObject){
		dismiss();
	}

	protected void failed(JSONObject jsonObject){
		dismiss();
	}

	/**
	 * Called for every message after the built-in handling, including start, failure and unknown
	 * what values.
	 */
	protected void otherHandleMessage(Message msg){
	}

	protected void start(){
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.logining));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/**
	 * progressDialog is null until start has run on this handler, hence the null check.
	 */
	private void dismiss(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case HttpConnectionUtils.DID_START: // 传出的时候
			start();
			break;
		case HttpConnectionUtils.DID_ERROR: // 连接失败
			dismiss();
			Exception e = (Exception)msg.obj;
			e.printStackTrace();
			Log.e(context.getClass().getSimpleName(), "connection fail." + e.getMessage());
			Toast.makeText(context, "连接错误", Toast.LENGTH_LONG).show();
			break;
		case HttpConnectionUtils.DID_SUCCEED:
			String jSON = (String)msg.obj;
			Log.i("login", "jSON=" + jSON);
			try {
				// A null body becomes an empty string, which JSONObject rejects with
				// JSONException, so it ends in the format-error toast.
				JSONObject jObject = new JSONObject(
						jSON == null ? "" : jSON.trim());
				// getString throws JSONException when "type" is missing, which also lands in the
				// catch below.
				if (jObject.getString("type").equalsIgnoreCase("S")) { //登录成功
					ParseJSON.getState(jSON);
					dismiss();
					Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
					succeed(jObject);
				} else if (jObject.getString("type").equalsIgnoreCase("E")) { //用户名密码不匹配或不存在用户
					dismiss();
					Toast.makeText(context, "用户名或密码错误", Toast.LENGTH_LONG).show();
					failed(jObject);
				} else { // 其他错误
					dismiss();
					Toast.makeText(context, "未知错误", Toast.LENGTH_LONG).show();
					failed(jObject);
				}
			} catch (JSONException e1) {
				dismiss();
				e1.printStackTrace();
				Toast.makeText(context, "服务器超时,或返回数据格式错误", Toast.LENGTH_LONG).show();
			}
			break;
			
		}
		// Reached after every case, so subclasses see every message.
		otherHandleMessage(msg);
	}

}
