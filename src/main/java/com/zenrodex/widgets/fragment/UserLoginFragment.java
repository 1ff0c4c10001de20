/*
 * Shows the regular login form, prefilled with the last username and, when the remember-password
 * state is "1", the last password. A login click strips whitespace from both fields and posts form
 * parameters. On success the handler broadcasts a login action, saves the credentials with the
 * response JSON, notifies GJJMainActivity and pops this fragment, then uses the "func" argument to
 * open one of four activities or run the cancel path. Cancel either goes back through the activity
 * or swaps this fragment for the one tagged in basebundle. onPause writes the remember-password
 * flag back, and the back key is routed into the cancel path.
 */
package com.zenrodex.widgets.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.activity.BMapApiDemoApp;
import com.zenrodex.activity.ForgetPwdActivity;
import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.LoanInfoActivity;
import com.zenrodex.activity.LoanProgressActivity;
import com.zenrodex.activity.PersonalAccountV2Activity;
import com.zenrodex.activity.PersonalDetailV2Activity;
import com.zenrodex.activity.R;
import com.zenrodex.activity.RegisterActivity;
import com.zenrodex.bean.LoanProgressBean;
import com.zenrodex.http.HttpConnectionUtils;
import com.zenrodex.http.HttpHandler;
import com.zenrodex.parse.ParseJSON;
import com.zenrodex.util.Anim;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.MD5;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserLoginFragment extends BaseFragment implements OnClickListener {

	/**
	 * 从封装了的类中获取activity,放入数组序列
	 */
	Class<?>[] activityClass = { PersonalAccountV2Activity.class,
			PersonalDetailV2Activity.class, LoanInfoActivity.class,
			LoanProgressActivity.class };
	private Button registerBtn;
	private Button loginBtn;
	private Button forget_btn;

	private EditText usernameEdt;
	private EditText passwordEdt;
	private ImageButton cancelBtn;
	private CheckBox rembChkbox;
	Handler handler;
	private TextView tipunderLntv;
	private LoginMessage loginMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept final so the anonymous handler can build an explicit intent for the chosen activity
		// class.
		final String packagename = getActivity().getPackageName();
		// Shared by the prefill in onCreateView and the success handler, so both use one store.
		loginMessage = new LoginMessage(getActivity());

		handler = new HttpHandler(getActivity()) {
			String username;
			String pwd;

			@Override
			protected void succeed(JSONObject jObject) {
				Intent broadcastIntent = new Intent();
				broadcastIntent.setAction("com.zenrodex.action.broadcast");
				broadcastIntent.putExtra("login", "T");
				getActivity().sendBroadcast(broadcastIntent);
				Class<?> className = null;
				// The fields are read again when the response arrives, so if the user edits them
				// after clicking, the saved values differ from those that were sent.
				username = usernameEdt.getText().toString().replaceAll("\\s*", "");
				pwd = passwordEdt.getText().toString().replaceAll("\\s*", "");
				/* 获取保存个人登陆信息，并进行登录用户信息保存 */
				loginMessage.saveLoginMessage(username, pwd, jObject.toString(), "S");
				/* 获取是否点击了有效按钮，点击了功能按钮需要进行跳转 */
				int funcid = getArguments().getInt("func", -1);

				GJJMainActivity gjjActivity = (GJJMainActivity) getActivity();

				// 登陆成功后通过notifyloginSuccess提醒当前页是否需要跳转
				gjjActivity.notifyloginSuccess();
				// 将当前frgament移除堆栈
				getFragmentManager().popBackStack();

				// Maps func to activityClass by position: 32 gives index 0, 33 gives 1, 34 gives
				// 2, 35 gives 3. The default of -1, or any other value, opens nothing.
				switch (funcid) {
				case 32:
					className = activityClass[0];
					break;
				case 33:
					className = activityClass[1];
					break;
				case 34:
					className = activityClass[2];
					break;
				case 35:
					// Reads back the "message" just saved, the response JSON, and opens the
					// progress screen only when a loan progress bean can be parsed from it.
					String progressString = loginMessage
							.getLoginMessage().get("message");
					LoanProgressBean bean = ParseJSON
							.getLoanProgress(progressString);
					if (bean != null) {
						className = activityClass[3];
					} else {// 未查询到任何贷款信息
						Toast.makeText(getActivity(), "未查询到任何贷款进度信息",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 64:
					// Opens no activity and instead runs the same code as the cancel button.
					onClick(cancelBtn);
					break;

				}
				// 若match有已经匹配的函数的话，进行继续添加加入
				if (null != className) {
					// Built with the package name and class name instead of a class reference,
					// because only the Class<?> chosen above is at hand.
					Intent funcIntent = new Intent();
					funcIntent.setClassName(packagename, className.getName());
					getActivity().overridePendingTransition(Anim.in, Anim.out);
					startActivity(funcIntent);
				}
				super.succeed(jObject);
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_new, container, false);
		getArguments();
		loginBtn = (Button) view.findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);
		cancelBtn = (ImageButton) view.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(this);
		registerBtn = (Button) view.findViewById(R.id.register_btn);
		registerBtn.setOnClickListener(this);
		usernameEdt = (EditText) view.findViewById(R.id.login_username_edt);
		passwordEdt = (EditText) view.findViewById(R.id.login_pwd_edt);
		rembChkbox = (CheckBox) view.findViewById(R.id.remeber_pwd_chkbox);
		forget_btn = (Button) view.findViewById(R.id.forget_pwd);
		forget_btn.setOnClickListener(this);

		// The username is always restored from the last login; the password only when the saved
		// state allows it.
		Map<String, String> map = loginMessage.getlastLoginMessage();
		usernameEdt.setText(map.get("username"));
		//根据最后一次的保存状态，赋值密码，以及标记密码保存按钮
		if ("1".equals(loginMessage.getPwdState())) {
			passwordEdt.setText(map.get("pwd"));
			rembChkbox.setChecked(true);
		} else {
			rembChkbox.setChecked(false);
			loginMessage.savePwdState("0");
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.register_btn:
			hiddenInputMethod(v);
			intent = new Intent(getActivity(), RegisterActivity.class);
			// Register and forgot-password both use request code 17; onActivityResult only
			// forwards to super, so neither result is acted on here.
			startActivityForResult(intent, 17);
			getActivity().overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.login_btn:

			hiddenInputMethod(v);
			// All whitespace is removed, not just the ends, so " ab c " becomes "abc" before the
			// empty check.
			String username = usernameEdt.getText().toString()
					.replaceAll("\\s*", "");
			String pwd = passwordEdt.getText().toString().replaceAll("\\s*", "");
			if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
				login(username, pwd);
			} else {
				Toast.makeText(getActivity(), R.string.userandpwd,
						2000).show();
			}
			break;
		case R.id.cancel_btn:
			hiddenInputMethod(v);
			// A null or empty "fromFrag" falls back to the activity's back handling; otherwise the
			// tag to return to is read from basebundle, not from these arguments.
			String fromFrag = getArguments().getString("fromFrag");
			if (fromFrag == null || fromFrag.equals("")) {
				getActivity().onBackPressed();
			} else {// 非empty时返回来源fragment
				String fromtag = basebundle.getString("fromTag");
				FragmentManager fm = getFragmentManager();
				Fragment fromfgmt = fm.findFragmentByTag(fromtag);
				// Removing this fragment and showing the source one in a single transaction runs
				// both with the same fading animations.
				FragmentTransaction ft = fm.beginTransaction();
				ft.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
				ft.remove(this);
				ft.show(fromfgmt);
				ft.commit();
				// Tells the activity which fragment tag is now on screen after the swap.
				GJJMainActivity mainContent = (GJJMainActivity) getActivity();
				mainContent.setLastFgmtTag(1,
						fromtag);
			}

			break;
		case R.id.forget_pwd:
			hiddenInputMethod(v);
			Intent forgetintent = new Intent(getActivity(),
					ForgetPwdActivity.class);
			startActivityForResult(forgetintent, 17);
			getActivity().overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);

			break;
		}
	}

	private void hiddenInputMethod(View view) {
		InputMethodManager inputmm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		view.clearFocus();
		inputmm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Sends the same parameters as the emulated login, including the MD5.crypt password and
	 * whitespace-free manufacturer and model; the response goes to the handler built in onCreate.
	 */
	public void login(String user, String pwd) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			params.add(new BasicNameValuePair("username", user));
			params.add(new BasicNameValuePair("passwd", MD5.crypt(pwd)));
			params.add(new BasicNameValuePair("source", "android"));
			params.add(new BasicNameValuePair("version",
					BMapApiDemoApp.version));
			// 增加手机型号和厂商级别的上报
			params.add(new BasicNameValuePair("manufacturer",
					android.os.Build.MANUFACTURER.toString().replaceAll("\\s*",
							"")));
			params.add(new BasicNameValuePair("model", android.os.Build.MODEL
					.toString().replaceAll("\\s*", "")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String urlString = getResources().getString(R.string.url);
		new HttpConnectionUtils(handler).post(urlString, params);
	}
	@Override
	public void onPause() {
		// Saves the checkbox as "1" or "0"; onCreateView reads this back on the next visit to
		// decide whether to restore the password.
		LoginMessage loginMessage = new LoginMessage(getActivity());
		loginMessage.savePwdState((rembChkbox.isChecked()) ? "1" : "0");
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void dobackKeyPressed() {
		this.onClick(cancelBtn);
	}
}
