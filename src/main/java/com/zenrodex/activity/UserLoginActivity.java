/*
 * Signs a user in and keeps the last credentials for the next visit. onCreate fills the username
 * from the last saved login, and fills the password too when the stored remember state is "1". The
 * login button strips whitespace, rejects empty fields and posts the credentials with device
 * details to the url string resource. The reply goes to the HttpHandler built in onCreate. On
 * success that handler broadcasts a login change, saves the session with state "S" and closes the
 * screen. onPause stores the checkbox as "1" or "0", which the next onCreate reads.
 */
package com.zenrodex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.http.HttpConnectionUtils;
import com.zenrodex.http.HttpHandler;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.MD5;
import com.zenrodex.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserLoginActivity extends FragmentActivity implements
View.OnClickListener {

	private ImageButton cancelBtn;
	private Button loginBtn,forget_btn;
	private EditText usernameEdt, passwordEdt;
	private CheckBox rembChkbox;
	private Button registerBtn;
	private LoginMessage loginMessage;
	private TextView tipunderLntv;
	/**
	 * Built at the end of onCreate; login passes it to HttpConnectionUtils, so the server reply
	 * reaches the succeed override below.
	 */
	Handler handler;

	Class<?>[] activityClass = { PersonalAccountV2Activity.class,
			PersonalDetailV2Activity.class, LoanInfoActivity.class,
			LoanProgressActivity.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		
		setContentView(R.layout.login_new);

		loginBtn = (Button) this.findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);
		cancelBtn = (ImageButton) this.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(this);
		registerBtn = (Button) this.findViewById(R.id.register_btn);
		registerBtn.setOnClickListener(this);
		usernameEdt = (EditText) this.findViewById(R.id.login_username_edt);
		passwordEdt = (EditText) this.findViewById(R.id.login_pwd_edt);
		rembChkbox = (CheckBox) this.findViewById(R.id.remeber_pwd_chkbox);
		forget_btn = (Button)this.findViewById(R.id.forget_pwd);
		forget_btn.setOnClickListener(this);

		/*
		 * 获取用户最近一次登陆的用户名，密码，以及是否记录密码
		 */
		loginMessage = new LoginMessage(this);
		// The map holds "username" and "pwd" from the last login; the username is always shown,
		// but the password only when the remember state is "1".
		Map<String, String> map = loginMessage.getlastLoginMessage();
		usernameEdt.setText(map.get("username"));
		String pwdState = loginMessage.getPwdState();
		if ("1".equals(pwdState)) {
			passwordEdt.setText(map.get("pwd"));
			rembChkbox.setChecked(true);
		} else {
			rembChkbox.setChecked(false);
			// Any other state, including none stored yet, is written back as "0".
			loginMessage.savePwdState("0");
		}

		this.getPackageName();
		loginMessage = new LoginMessage(this);
		// Only succeed is overridden; every other reply case keeps HttpHandler's own handling.
		handler = new HttpHandler(this) {
			String username;
			String pwd;

			@Override
			protected void succeed(JSONObject jObject) {
				super.succeed(jObject);
				
				Intent intent = new Intent();
				// Receivers of this action, such as UserManagerActivity's, refresh their login row
				// from stored state.
				intent.setAction("com.zenrodex.action.broadcast");
				intent.putExtra("login","T");
				UserLoginActivity.this.sendBroadcast(intent);
				
				// The fields are read again when the reply arrives and stripped the same way as in
				// onClick.
				username = UserLoginActivity.this.usernameEdt.getText()
						.toString().replaceAll("\\s*", "");
				pwd = UserLoginActivity.this.passwordEdt.getText().toString()
						.replaceAll("\\s*", "");
				// State "S" is what UserManagerActivity.checkHaslogined treats as logged in; the
				// password saved here is the stripped text, not the MD5 form that was sent.
				UserLoginActivity.this.loginMessage.saveLoginMessage(username,
						pwd, jObject.toString(), "S");
				UserLoginActivity.this.finish();
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.cancel_btn:
			hiddenInputMethod(v);
			onBackPressed();
			break;
		case R.id.register_btn:
			hiddenInputMethod(v);
			Intent intent = new Intent(UserLoginActivity.this,RegisterActivity.class);
			// Request code 17; onActivityResult below only passes results on to super.
			startActivityForResult(intent, 17);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.login_btn:
			hiddenInputMethod(v);
			String username = UserLoginActivity.this.usernameEdt.getText()
					.toString().replaceAll("\\s*", "");
			String pwd = UserLoginActivity.this.passwordEdt.getText()
					.toString().replaceAll("\\s*", "");

			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
				Toast.makeText(UserLoginActivity.this, R.string.userandpwd,
						2000).show();
				return;
			}

			login(username, pwd);
			break;
		case R.id.forget_pwd:
			hiddenInputMethod(v);
			Intent forgetintent = new Intent(UserLoginActivity.this,ForgetPwdActivity.class);
			startActivityForResult(forgetintent, 17);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param view
	 */
	private void hiddenInputMethod(View view) {
		// Focus is cleared first, then the keyboard is hidden using the window token of the
		// clicked view.
		InputMethodManager inputmm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		view.clearFocus();
		inputmm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 发送登陆数据
	 * 
	 * @param user
	 * @param pwd
	 */
	public void login(String user, String pwd) {
		// Builds six form pairs: username, hashed password, source, version, manufacturer and
		// model.
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		try {
			params.add(new BasicNameValuePair("username", user));
			// The plain password is never sent; only the MD5.crypt result is.
			params.add(new BasicNameValuePair("passwd", MD5.crypt(pwd)));
			params.add(new BasicNameValuePair("source", "android"));
			params.add(new BasicNameValuePair("version", BMapApiDemoApp.version));
			
			// Spaces are stripped from the device fields, so "Some Brand" is sent as "SomeBrand".
			String manufacturer = Build.MANUFACTURER.toString().replaceAll("\\s*", "");
			String model = Build.MODEL.toString().replaceAll("\\s*", "");
			params.add(new BasicNameValuePair("manufacturer", manufacturer));
			params.add(new BasicNameValuePair("model", model));
		} catch (Exception e) {
			e.printStackTrace();
		}

		Resources re = this.getResources();
		String urlString = re.getString(R.string.url);
		new HttpConnectionUtils(handler).post(urlString, params);
	}

	@Override
	public void onPause() {
		LoginMessage loginMessage = new LoginMessage(this);
		// Saved on every pause, whether or not a login happened, so the next onCreate restores the
		// checkbox.
		loginMessage.savePwdState(rembChkbox.isChecked() ? "1" : "0");
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
