/*
 * Shows a login screen whose fields are locked to fixed display text, and logs in with the
 * username and password passed in the fragment's arguments rather than anything typed.
 * onCreateView stores those arguments in bArgs. A login click first checks the stored login state,
 * then login() builds form parameters and posts them through HttpConnectionUtils with the handler
 * made in onCreate. On success that handler reads the same arguments again, saves them with the
 * server's JSON and state "S", notifies GJJMainActivity and pops this fragment off the back stack.
 */
package com.zenrodex.widgets.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.activity.BMapApiDemoApp;
import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.http.HttpConnectionUtils;
import com.zenrodex.http.HttpHandler;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.MD5;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserEmuLoginFragment extends Fragment implements OnClickListener {

	private Button registerBtn;
	private Button loginBtn;
	private EditText usernameEdt;
	private EditText passwordEdt;
	private Button cancelBtn;
	/**
	 * Arguments captured in onCreateView and read by both the click path and the success handler;
	 * null until onCreateView has run.
	 */
	private Bundle bArgs;
	Handler handler;
	private TextView titletv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Its succeed runs once a login post made by login() comes back successfully; the saved
		// credentials come from the arguments, not the edit fields, since those only hold display
		// text.
		handler = new HttpHandler(getActivity()){
			String username;
			String pwd;
			@Override
			protected void succeed(JSONObject jObject){
				//##########模拟登陆的处理
				username = bArgs.getString("username");
				pwd = bArgs.getString("password");
				/*获取保存个人登陆信息，并进行登录用户信息保存*/
				LoginMessage loginMessage = new LoginMessage(getActivity());
				// "S" is the same value checkHaslogined tests, so after this succeeds any later
				// login click on this screen is refused.
				loginMessage.saveEmuLoginMessage(username, pwd, jObject.toString(), "S");
				
				GJJMainActivity gjjActivity = (GJJMainActivity)getActivity();
				//登陆成功后通过notifyloginSuccess提醒当前页是否需要跳转
				gjjActivity.notifyloginSuccess();

				//将当前frgament移除堆栈，所以实际上是弹出当前fragment
				getFragmentManager().popBackStack();
				
				super.succeed(jObject);
			}
		};
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.emu_login_new, container, false);
		bArgs = getArguments();
		titletv = (TextView)view.findViewById(R.id.top_title_tv);
		//靠取的是模拟登陆的fragment
		titletv.setText(R.string.emu_login);
		loginBtn = (Button)view.findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);
		cancelBtn = (Button)view.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(this);
		registerBtn = (Button)view.findViewById(R.id.register_btn);
		registerBtn.setVisibility(View.GONE);
		usernameEdt = (EditText)view.findViewById(R.id.login_username_edt);
		passwordEdt = (EditText)view.findViewById(R.id.login_pwd_edt);
		// Both fields are made non-focusable so they cannot be edited; their text never reaches
		// login().
		usernameEdt.setFocusable(false);
		usernameEdt.setFocusableInTouchMode(false);
		usernameEdt.setText("家家");
		passwordEdt.setFocusable(false);
		passwordEdt.setText("***");
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn :
			hiddenInputMethod(v);
			Toast.makeText(getActivity(), "注册还未实现", Toast.LENGTH_SHORT).show();
			
			break;
		case R.id.login_btn:
			// Refuses the login while any user is stored as logged in, so it cannot overwrite that
			// login.
			boolean haslogined = checkHaslogined();
			if(haslogined){
				Toast.makeText(getActivity(), "当前用户已经登录，请先退出登录，再进行模拟登录", Toast.LENGTH_SHORT).show();
				return;
			}
			/*########模拟登陆验证#########*/
			hiddenInputMethod(v);
			String username = bArgs.getString("username");
			String pwd =bArgs.getString("password");
			// A missing "username" or "password" argument gives null, which TextUtils.isEmpty
			// treats as empty, so the toast is shown and nothing is posted.
			if(!TextUtils.isEmpty(username)&&!TextUtils.isEmpty(pwd)){
				login(username, pwd);
				hiddenInputMethod(v);
			}else{
				Toast.makeText(getActivity(), R.string.userandpwd, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.cancel_btn :
			hiddenInputMethod(v);
			//弹出一个fragment
			getActivity().onBackPressed();
			break;
		}
		
	}
	private void hiddenInputMethod(View view){
		InputMethodManager inputmm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		view.clearFocus();
		inputmm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * The password is sent as MD5.crypt of the argument; manufacturer and model have every
	 * whitespace character removed, so a model "Pixel 3a" is sent as "Pixel3a".
	 */
	public void  login(String user,String pwd) {
		final List<NameValuePair> params=new ArrayList<NameValuePair>();
		// If building any pair throws, the trace is printed and the post still goes out with only
		// the pairs added before the failure.
		try {
			params.add(new BasicNameValuePair("username",user));
			params.add(new BasicNameValuePair("passwd",MD5.crypt(pwd)));
			params.add(new BasicNameValuePair("source","android"));
			params.add(new BasicNameValuePair("version",BMapApiDemoApp.version));
			//增加手机型号和厂商级别的上报
			params.add(new BasicNameValuePair("manufacturer",android.os.Build.MANUFACTURER.toString().replaceAll("\\s*", "")));
			params.add(new BasicNameValuePair("model",android.os.Build.MODEL.toString().replaceAll("\\s*", "")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String urlString = getResources().getString(R.string.url);
		// The server URL comes from the string resource; the result is delivered to handler, whose
		// succeed does the saving and navigation.
		new HttpConnectionUtils(handler).post(urlString, params);
	}
	
	/**
	 * True only when the stored "loginstate" equals "S"; a missing key yields null and therefore
	 * false.
	 */
	private boolean checkHaslogined(){
		//判断是否已经登录
		LoginMessage loginMessage = new LoginMessage(getActivity()) ;
		Map<String,String> map = loginMessage.getLoginMessage();
		String loginstate = map.get("loginstate");
		return "S".equals(loginstate);
	}
}
