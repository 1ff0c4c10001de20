/*
 * Account screen that links to the change, forgotten and phone-recovery password screens and
 * offers logout. Login state is read afresh from LoginMessage each time it is needed. A session
 * counts as logged in when "loginstate" is "S". The logout row is shown only for a logged-in
 * session whose "emulogin" flag is not "1". A receiver for the shared broadcast action re-applies
 * that rule whenever UserLoginActivity or this screen's logout sends it. Logout rewrites the saved
 * session with state "E" and an empty message.
 */
package com.zenrodex.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.MyApplication;

import java.util.Map;

public class UserManagerActivity extends FragmentActivity implements View.OnClickListener {

	private Button back;
	private RelativeLayout change_psw,forget_psw,get_psw,loginLogoffReLayout;
	private TextView loginlogoffTv;
	/**
	 * Registered in onCreate and unregistered in onDestroy; both calls must use this same
	 * instance.
	 */
	private MyBroadcastReciver mbr;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.user_manager_layout);
		
		change_psw = (RelativeLayout)this.findViewById(R.id.change_psw);
		forget_psw = (RelativeLayout)this.findViewById(R.id.forget_psw);
		get_psw = (RelativeLayout)this.findViewById(R.id.getpsw);
		back = (Button)this.findViewById(R.id.btn_back);
		
		back.setOnClickListener(this);
		change_psw.setOnClickListener(this);
		forget_psw.setOnClickListener(this);
		get_psw.setOnClickListener(this);
		
		loginLogoffReLayout = (RelativeLayout)this.findViewById(R.id.loginLogoff_relayout);
		loginLogoffReLayout.setOnClickListener(this);
		
		loginlogoffTv = (TextView)this.findViewById(R.id.login_logff_tv);
		// The row shows the quit label only when logged in and not an emu session. With loginstate
		// "S" and emulogin "1", it is hidden and labelled loginbut.
		boolean isEmu = isEmu();
		boolean haslogin = checkHaslogined();
		loginlogoffTv.setText((haslogin && !isEmu) ? R.string.quit_login : R.string.loginbut);
		if(haslogin && !isEmu){
			loginLogoffReLayout.setVisibility(View.VISIBLE);
		}else{
			loginLogoffReLayout.setVisibility(View.GONE);
		}
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zenrodex.action.broadcast");
		mbr = new MyBroadcastReciver();
		// Registered for the activity's whole lifetime, so a login finished on another screen
		// updates the row before the user comes back.
		this.registerReceiver(mbr,intentFilter);
	}

	@Override
	protected void onDestroy(){
		unregisterReceiver(mbr);
		super.onDestroy();
	}
	
	@Override
	public void onStart(){
		super.onStart();
		
	}

	@Override
	public void onClick(View view) {
		// Read on every click, because the login state can change on other screens while this one
		// is open.
		boolean haslogined = this.checkHaslogined();
		int id = view.getId();
		switch(id){
		case R.id.loginLogoff_relayout:
			// The dialog opens only when the label currently reads quit_login, that is, when the
			// row was set up for a logged-in session.
			if (getString(R.string.quit_login).equals(loginlogoffTv.getText())) {
				showLogffDialog();
			}
			break;
		case R.id.btn_back:
			this.onBackPressed();
			break;
		case R.id.change_psw:
			// Changing the password needs a session; without one the login screen opens instead.
			if(haslogined){
				Intent forgetintent = new Intent(UserManagerActivity.this,ChangePwdActivity.class);
				startActivityForResult(forgetintent, 17);
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}else{
				Intent loginIntent = new Intent(UserManagerActivity.this,UserLoginActivity.class);
				startActivityForResult(loginIntent, 17);
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
			break;
		case R.id.forget_psw:
			Intent forgetintent = new Intent(UserManagerActivity.this,ForgetPwdActivity.class);
			startActivityForResult(forgetintent, 17);
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			break;
		case R.id.getpsw:
			Intent getpswintent = new Intent(UserManagerActivity.this,UsePhoneGetPwd.class);
			startActivityForResult(getpswintent, 17);
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			break;
			
		default:
			break;
		}
	}
	/**
	 * True only for "S"; a missing value or the "E" written by dologoff gives false.
	 */
	private boolean checkHaslogined(){
		LoginMessage loginMessage = new LoginMessage(this);
		Map<String, String> map = loginMessage.getLoginMessage();
		String loginstate = map.get("loginstate");
		return "S".equals(loginstate);
	}
	private boolean isEmu(){
		LoginMessage loginMessage = new LoginMessage(this);
		Map<String, String> map = loginMessage.getLoginMessage();
		String emulogin = map.get("emulogin");
		return "1".equals(emulogin);
	}
	/**
	 * 广播接受类
	 */
	private class MyBroadcastReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean isEmu = isEmu();
			boolean haslogin = checkHaslogined();
			// Both flags come from stored state rather than from the extra, so broadcasts from a
			// login and from a logout both produce the right row.
			if(intent.getAction().equals("com.zenrodex.action.broadcast")){
				intent.getStringExtra("login");
				//根据登录状态更新页面
				loginlogoffTv.setText((haslogin && !isEmu) ? R.string.quit_login : R.string.loginbut);
				if(haslogin && !isEmu){
					loginLogoffReLayout.setVisibility(View.VISIBLE);
				}else{
					loginLogoffReLayout.setVisibility(View.GONE);
				}
			}
		}
		
	}
	public void showLogffDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// String.valueOf turns a missing username into the text "null"; the name and the message
		// are joined by a tab.
		String name = new LoginMessage(this).getLoginMessage().get("username");
		builder.setTitle(R.string.alter)
		.setMessage( new StringBuilder(String.valueOf(name)).append("\t").append(getString(R.string.alterinfo)).toString())
		.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// After dologoff the state is "E", so haslogin is false and the label becomes
				// loginbut; the row is hidden either way.
				dologoff();
				boolean haslogin = checkHaslogined();
				loginlogoffTv.setText(haslogin? R.string.quit_login : R.string.loginbut);
				loginLogoffReLayout.setVisibility(View.GONE);
				Intent intent = new Intent();
				intent.setAction("com.zenrodex.action.broadcast");
				intent.putExtra("login","T");
				// This activity's own receiver also gets this broadcast and reapplies the same
				// logged-out state.
				UserManagerActivity.this.sendBroadcast(intent);
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Keeps the username and password, empties the stored message and sets state "E". Emu-flagged
	 * sessions are written through saveEmuLoginMessage instead.
	 */
	private void dologoff(){
		LoginMessage loginMessage = new LoginMessage(this);
		Map<String, String> map = loginMessage.getLoginMessage();
		boolean isEmu = "1".equals(map.get("emulogin"));
		if(isEmu){
			loginMessage.saveEmuLoginMessage(map.get("username"), map.get("pwd"),"","E");
		}else{
			loginMessage.saveLoginMessage(map.get("username"), map.get("pwd"),"","E");
		}
	}
}
