/*
 * Turns HttpConnectionUtils messages into vote UI, keyed by msg.what: DID_START shows a cancelable
 * progress dialog, DID_ERROR hides it and reports the Exception in msg.obj, and DID_SUCCEED parses
 * the String in msg.obj as JSON and branches on its CX field. Each CX outcome dismisses the
 * dialog, shows a toast, then calls one of the overridable hooks succeed, hasVoteNoMess or failed.
 * The dialog is the only state kept between messages, and otherHandleMessage runs last for every
 * message.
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

public class Http4Vote extends Handler{
	private Context context;
	/**
	 * Null until the first DID_START; each later DID_START replaces it with a new dialog, so
	 * results that arrive without a start rely on the null checks.
	 */
	private ProgressDialog progressDialog;
	
	public Http4Vote(Context context) {
		super();
		this.context = context;
	}

	protected void succeed(JSONObject jsonObject){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	/**
	 * Called only for CX 1; handleMessage has already dismissed the dialog, so the isShowing check
	 * makes this repeat a no-op.
	 */
	protected void hasVoteNoMess(JSONObject jsonObject){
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
			Exception e = (Exception)msg.obj;
			e.printStackTrace();
			Log.e(context.getClass().getSimpleName(), "connection fail." + e.getMessage());
			Toast.makeText(context, "连接错误", Toast.LENGTH_LONG).show();
			break;
		case HttpConnectionUtils.DID_SUCCEED:
			String jSON = (String)msg.obj;
			Log.i("Json","jSON=" + jSON);
			try {
				// A null body becomes "", which JSONObject rejects, so it lands in the catch block
				// just like malformed text.
				JSONObject jObject = new JSONObject(
						jSON == null ? "" : jSON.trim());
				// getString throws JSONException when "CX" is missing.
				if (jObject.getString("CX").equalsIgnoreCase("0")) { //数据获取成功
					if(progressDialog != null) progressDialog.dismiss();
					Toast.makeText(context, "数据获取成功", Toast.LENGTH_SHORT).show();
					succeed(jObject);
				} else if (jObject.getString("CX").equalsIgnoreCase("1")){ // 已投过票,但未留下联系方式
					if(progressDialog != null) progressDialog.dismiss();
					Toast.makeText(context, "您已投过票,但未留下联系方式", Toast.LENGTH_SHORT).show();
					hasVoteNoMess(jObject);
				} else if (jObject.getString("CX").equalsIgnoreCase("2")){ // 已投过票,并已留下联系方式
					if(progressDialog != null) progressDialog.dismiss();
					Toast.makeText(context, "您已投过票，并已留下联系方式", Toast.LENGTH_SHORT).show();
					// CX 2, 3, 4, E and unknown codes all reach failed, so an override tells them
					// apart only by reading CX from jsonObject.
					failed(jObject);
				} else if (jObject.getString("CX").equalsIgnoreCase("3")) { //传递参数格式错误
					if(progressDialog != null) progressDialog.dismiss();
					Toast.makeText(context, "传递参数格式错误", Toast.LENGTH_SHORT).show();
					failed(jObject);
				} else if (jObject.getString("CX").equalsIgnoreCase("4")) { //用户不存在
					if(progressDialog != null) progressDialog.dismiss();
					Toast.makeText(context, "用户不存在", Toast.LENGTH_SHORT).show();
					failed(jObject);
				} else if (jObject.getString("CX").equalsIgnoreCase("E")) { // 数据库连接错误
					if(progressDialog != null) progressDialog.dismiss();
					Toast.makeText(context, "数据库连接错误", Toast.LENGTH_SHORT).show();
					failed(jObject);
				}else { // 其他错误
					if(progressDialog != null) progressDialog.dismiss();
					Toast.makeText(context, "未知错误 ", Toast.LENGTH_SHORT).show();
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
