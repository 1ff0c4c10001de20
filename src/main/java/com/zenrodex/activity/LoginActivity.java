/*
 * Login screen that takes a username and password and can remember the password through the stored
 * pwd state flag. It posts the credentials and device details with HttpConnectionUtils. On success
 * the handler's succeed saves the response with flag "S" and opens GJJMainActivity, passing on the
 * tab index this screen was started with. onResume refills the fields from the stored login
 * message each time the screen appears.
 */
package com.zenrodex.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.zenrodex.http.HttpConnectionUtils;
import com.zenrodex.http.HttpHandler;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.MD5;
import com.zenrodex.util.MyApplication;
import com.zenrodex.util.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 用户登陆
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText userEditText;
	private EditText pwdEditText;
	private ListView listView;
	private Button loginButton;
	private Button registerButton;
	private Button backImageView;
	private LoginMessage loginMessage;
	private CheckBox checkBox;
	private Map<String, String> map;

	private String user = null;
	private String pwd = null;
	/**
	 * Tab index from the starting intent, 0 when absent, forwarded to the main activity after
	 * login.
	 */
	int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.login);

		checkBox = (CheckBox) findViewById(R.id.registerpwd);
		checkBox.setOnClickListener(this);
		backImageView = (Button) findViewById(R.id.loginbackBut);
		backImageView.setOnClickListener(this);
		loginMessage = new LoginMessage(this);
		userEditText = (EditText) findViewById(R.id.etLoginUsername);
		pwdEditText = (EditText) findViewById(R.id.etPwd);
		loginButton = (Button) findViewById(R.id.bnLogin);
		loginButton.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.bnRegist);
		registerButton.setOnClickListener(this);
		index = this.getIntent().getIntExtra("index", 0);
	}

	@Override
	protected void onResume() {
		// Refills on every resume so that returning to the screen shows the latest stored
		// username.
		map = loginMessage.getLoginMessage();
		userEditText.setText(map.get("username"));

		// Only state "1" restores the password. Any other value is rewritten as "0", so the flag
		// always ends up "0" or "1".
		if (loginMessage.getPwdState().equals("1")) {
			checkBox.setChecked(true);
			pwdEditText.setText(map.get("pwd"));
		} else {
			checkBox.setChecked(false);
			loginMessage.savePwdState("0");
		}
		super.onResume();
	}

	Handler handler = new HttpHandler(this) {
		@Override
		protected void succeed(JSONObject jObject) {
			// Saves the user and pwd fields captured at the last click, not the current text
			// boxes.
			loginMessage.saveLoginMessage(user, pwd, jObject.toString(), "S");
			intentMainAcivity();
			super.succeed(jObject);
		}
	};

	@Override
	public void onClick(View v) {
		// Runs for every clicked view. "\\s*" removes all whitespace, e.g. " ab c " becomes "abc",
		// so a blank entry counts as empty below.
		user = userEditText.getText().toString().replaceAll("\\s*", "");
		pwd = pwdEditText.getText().toString().replaceAll("\\s*", "");
		Intent intent = null;
		switch (v.getId()) {

		case R.id.registerpwd:
			// The checkbox only stores the remember flag; onResume applies it the next time the
			// screen is shown.
			if (checkBox.isChecked()) {
				loginMessage.savePwdState("1");
			} else {
				loginMessage.savePwdState("0");
			}
			break;
			
        case R.id.loginbackBut:
			
			intent = new Intent(LoginActivity.this, GJJMainActivity.class);
			startActivity(intent);
			overridePendingTransition (R.anim.fading_in, R.anim.fading_out);
			break;
			
			
		case R.id.bnRegist:
			if (NetUtil.checkNet(this)) {
				intent = new Intent(this, AgreementActivity.class);
				startActivity(intent);
				overridePendingTransition (R.anim.fading_in, R.anim.fading_out);
			} else {
				Toast.makeText(LoginActivity.this, R.string.nonet, 2000)
						.show();
			}
			break;
		case R.id.bnLogin:
			// Both values must be non-empty after stripping, or only a prompt toast appears.
			if (user.equals("") || pwd.equals("")) {
				Toast.makeText(LoginActivity.this, R.string.userandpwd, 2000)
						.show();
			} else {
				login(user, pwd);
			}
			break;
		}

	}

	private void intentMainAcivity() {
		Intent intent = new Intent(this, GJJMainActivity.class);
		intent.putExtra("index", index);
		startActivity(intent);
		overridePendingTransition (R.anim.fading_in, R.anim.fading_out); 
	}

	/**
	 * Besides username and the MD5.crypt output of the password, it sends source "android", the
	 * app version, and the device manufacturer and model with whitespace removed.
	 */
	public void login(String user, String pwd) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			params.add(new BasicNameValuePair("username", user));
			params.add(new BasicNameValuePair("passwd", MD5.crypt(pwd)));
			params.add(new BasicNameValuePair("source", "android"));
			params.add(new BasicNameValuePair("version",
					BMapApiDemoApp.version));
			params.add(new BasicNameValuePair("manufacturer",
					Build.MANUFACTURER.toString().replaceAll("\\s*", "")));
			params.add(new BasicNameValuePair("model", Build.MODEL.toString()
					.replaceAll("\\s*", "")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = getResources().getString(R.string.url);
		// The result comes back through handler, whose succeed stores it and moves on.
		new HttpConnectionUtils(handler).post(url, params);
	}
}
