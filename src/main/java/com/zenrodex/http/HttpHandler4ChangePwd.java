/*
 * Drives the UI of a password-change request from HttpConnectionUtils messages: DID_START shows a
 * cancelable progress dialog, DID_ERROR dismisses it, logs the Exception from msg.obj and toasts,
 * and DID_SUCCEED parses the String in msg.obj as JSON and branches on its result field. Result 0
 * calls succeed and every other value calls failed, each after a toast; subclasses override these
 * hooks and otherHandleMessage, which runs after every message.
 */
package com.zenrodex.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zenrodex.parse.ParseJSON;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHandler4ChangePwd extends Handler{
	private Context context;
	/**
	 * Created by start on DID_START; may still be null when a reply arrives, hence the null
	 * checks.
	 */
	private ProgressDialog progressDialog;
	
	public HttpHandler4ChangePwd(Context context) {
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

	protected void otherHandleMessage(Message msg){
	}

	protected void start(){
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在修改,请稍后...");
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
			Exception e = (Exception)msg.obj;
			e.printStackTrace();
			Log.e(context.getClass().getSimpleName(), "connection fail." + e.getMessage());
			Toast.makeText(context, "未知的错误", Toast.LENGTH_LONG).show();
			break;
		case HttpConnectionUtils.DID_SUCCEED:
			String jSON = (String)msg.obj;
			Log.i("change", "jSON=" + jSON);
			try {
				JSONObject jObject = new JSONObject(
						jSON == null ? "" : jSON.trim());
				if (jObject.getString("result").equalsIgnoreCase("0")) { //修改成功
					// Gets the raw jSON string, not the trimmed copy the JSONObject was built
					// from.
					ParseJSON.getState(jSON);
					if(progressDialog != null) progressDialog.dismiss();
					Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
					succeed(jObject);
				} else if (jObject.getString("result").equalsIgnoreCase("1")){ //修改失败，用户名密码不匹配或不存在用户
					if(progressDialog != null) progressDialog.dismiss();
					Toast.makeText(context, "用户名密码不匹配或不存在用户", Toast.LENGTH_LONG).show();
					failed(jObject);
				} else if (jObject.getString("result").equalsIgnoreCase("2")) { //传递参数格式错误
					if(progressDialog != null) progressDialog.dismiss();
					Toast.makeText(context, "传递参数格式错误", Toast.LENGTH_LONG).show();
					failed(jObject);
				} else if (jObject.getString("result").equalsIgnoreCase("E")) { // 数据库连接错误
					if(progressDialog != null) progressDialog.dismiss();
					Toast.makeText(context, "数据库连接错误", Toast.LENGTH_LONG).show();
					failed(jObject);
				} else { // 其他错误
					// Here the dialog is closed only by failed, whose default dismisses it when
					// showing.
					Toast.makeText(context, "未知错误", Toast.LENGTH_LONG).show();
					failed(jObject);
				} 
			} catch (JSONException e1) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				e1.printStackTrace();
				Toast.makeText(context, "返回数据格式错误", Toast.LENGTH_LONG).show();
			}
			break;
			
		}
		otherHandleMessage(msg);
	}

}
