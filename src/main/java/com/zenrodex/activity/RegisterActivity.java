/*
 * Drives a registration screen: seven input fields are validated locally with toast feedback,
 * several are also checked against a server when they lose focus, and the submit button sends the
 * whole form in one request. Every server call runs on a background thread started by checkData,
 * which shows a shared progress dialog, maps the server's return code to a small integer and posts
 * it to handler. On the main thread, handler then either shows a toast or sets one of the isture
 * flags. A separate request asks for a verification code, after which MyCount locks the request
 * button for sixty seconds. On success the username is saved through LoginMessage, and a dialog
 * leaves the screen via onBackPressed with result code 34.
 */
package com.zenrodex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.http.HttpUtil;
import com.zenrodex.parse.ParseJSON;
import com.zenrodex.util.Anim;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.MyApplication;
import com.zenrodex.util.RegisterReg;
import com.zenrodex.util.WSConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own click listener for the four buttons and the agreement link, and as focus
 * listener for five input fields, so both callbacks dispatch on view id.
 */
public class RegisterActivity extends FragmentActivity implements View.OnClickListener,View.OnFocusChangeListener {
	private Button backImageView;
	private Button questionbutton,getyzmButton,simbitButton;
	private MyCount mc;
	private EditText usernameedEditText,pwdEditText,confirpwdEditText,gjjaccountEditText,idcardEditText,phoneEditText,yzmEditText;	
	/**
	 * Static, so these values are shared by every instance of the activity and outlive it; the
	 * check methods write them, and the focus handlers, handler case 12 and getNameValueParme read
	 * them.
	 */
	private static String username,gjjaccount,idcard,yzm;
	/**
	 * Written by checkpwd and checkconfirmpwd; checkconfirmpwd compares against pwd, so it relies
	 * on checkpwd having run first.
	 */
	private String pwd,confirpwd;
	private Context context;
	private ProgressDialog progressBar;
	/**
	 * The single progress dialog that every checkData call shows and its worker thread dismisses;
	 * overlapping checks share it.
	 */
	private ProgressDialog progressDialog;
	private LoginMessage loginMessage;
	private WebView webView;
	/**
	 * Request parameters of the latest focus check; the worker threads for checks 1 and 2 read
	 * this field when building their URL, not the map passed in, so they see whatever map was
	 * stored last.
	 */
	private Map<String, String> parmar;
	private String phone;
	private TextView userAgreementtv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts window features requested before content is set, so the title bar
		// is removed ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers this activity with the application-wide MyApplication instance.
		MyApplication.getInstance().addActivity(this);
		context=this;
		setContentView(R.layout.register_new_layout);
		loginMessage=new LoginMessage(context);
		questionbutton=(Button) findViewById(R.id.questionBut);
		questionbutton.setOnClickListener(this);
		progressDialog=new ProgressDialog(this);
		backImageView=(Button) findViewById(R.id.registerbackBut);
		backImageView.setOnClickListener(this);
		getyzmButton=(Button) findViewById(R.id.yzmbut);
		getyzmButton.setOnClickListener(this);
		simbitButton=(Button) findViewById(R.id.submitbut);
		simbitButton.setOnClickListener(this);
		usernameedEditText=(EditText) findViewById(R.id.registername);
		phoneEditText=(EditText) findViewById(R.id.phoneedit);
		gjjaccountEditText=(EditText) findViewById(R.id.gjjaccount);
		
		userAgreementtv = (TextView)findViewById(R.id.reg_agreement_tv);
		// Sets the paint's flags to the underline flag so the agreement text is drawn underlined
		// like a link.
		userAgreementtv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		userAgreementtv.setText(R.string.user_agreement);
		userAgreementtv.setOnClickListener(this);
		
		idcardEditText=(EditText) findViewById(R.id.idcard);
		// Keeps the soft keyboard hidden when the screen opens, even though a field has focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		pwdEditText=(EditText)findViewById(R.id.pwd);
		confirpwdEditText=(EditText)findViewById(R.id.confirmpwd);
		yzmEditText=(EditText)findViewById(R.id.yzmedit);
		// These five fields are checked as soon as they lose focus; the remaining fields are
		// validated only on submit.
		usernameedEditText.setOnFocusChangeListener(this);
		gjjaccountEditText.setOnFocusChangeListener(this);
		idcardEditText.setOnFocusChangeListener(this);
		phoneEditText.setOnFocusChangeListener(this);
		pwdEditText.setOnFocusChangeListener(this);
		yzmEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registerbackBut:
			onBackPressed();
			break;
		case R.id.questionBut:
			Intent intent=new Intent(this,QuestionActivity.class);
			// Passes the question-page address to QuestionActivity as the "link" extra.
			intent.putExtra("link", WSConfig.GET_QUESTION);
			startActivity(intent);
			break;
		case R.id.yzmbut:
			
			// A code is requested only for a phone that passes checkphone; the number, with all
			// whitespace removed, is appended raw to YAN_ZHEN_URL, so " 138 1234 " ends the URL as
			// "1381234".
			if (checkphone()) {
				String url=WSConfig.YAN_ZHEN_URL+phoneEditText.getText().toString().replaceAll("\\s*", "");
				HttpUtil.asyncHttpsGet(url);
				// 60-second countdown before the code can be requested again
				mc = new MyCount(60000, 1000);
				// Disabled before the countdown starts so it cannot be pressed again;
				// MyCount.onFinish is the only place that re-enables it.
				getyzmButton.setEnabled(false);
				mc.start();
			}
			
			break;
		case R.id.submitbut:

			// && short-circuits, so only the first failing check shows its toast; checkpwd must
			// stay before checkconfirmpwd because the latter compares against the pwd value the
			// former stores.
			if (checkusername()&&checkgjjaccount()&&checkidcard()&&checkpwd()&&checkconfirmpwd()&&checkphone()&&checkyzm()) {
				// Check 4 sends the full form; it passes no map because getUrlParameters reads the
				// fields directly.
				checkData(4, null, "正在注册，请稍等");
			}

			break;
			
		case R.id.reg_agreement_tv:
			Intent intent0 = new Intent(this, AgreementActivity.class);
            // Sets the transition animations through Anim before the agreement screen starts.
            Anim.set(R.anim.zoom_enter, R.anim.zoom_exit);
            startActivity(intent0);
            break;	
		default:
			break;
		}
	}
	
	/**
	 * Strips every whitespace character and keeps the result in phone, then rejects an empty
	 * number or one RegisterReg.isPhoneNum refuses; each failure shows its own toast and returns
	 * false.
	 */
	private boolean checkphone(){
			boolean istrue=false;
			phone=phoneEditText.getText().toString().replaceAll("\\s*", "");
			if (phone.equals("")||phone==null) {
				Toast.makeText(context, "手机号不能为空", 2000).show();
			}else if (RegisterReg.isPhoneNum(phone)==false) {
				Toast.makeText(context, "请输入正确的手机号", 2000).show();
			}else{
				istrue=true;			
			}
		return istrue;
	}
	
	
	/**
	 * Requires a non-empty code of at least six characters after whitespace is stripped; longer
	 * codes pass, so "1234567" is accepted and "12345" refused.
	 */
	private boolean checkyzm(){
		boolean istrue=false;
		yzm=yzmEditText.getText().toString().replaceAll("\\s*", "");
		if (yzm.equals("")||yzm==null) {
			Toast.makeText(context, "验证码不能为空", 2000).show();
		}else if (yzm.length()<6) {
			Toast.makeText(context, "请输入6位的验证码", 2000).show();
		}else{
			istrue=true;
		}
		return istrue;
	}
	
	/**
	 * Same test as checkyzm, but a code shorter than six characters returns false silently, with
	 * no toast.
	 */
	private boolean checkyzm2(){
		boolean istrue=false;
		yzm=yzmEditText.getText().toString().replaceAll("\\s*", "");
		if (yzm.equals("")||yzm==null) {
			Toast.makeText(context, "验证码不能为空", 2000).show();
		}else if (yzm.length()<6) {
		}else{
			istrue=true;
		}
		return istrue;
	}
	
	/**
	 * Fails on an empty confirmation or one unequal to pwd; if checkpwd has not run yet, pwd is
	 * null and any non-empty confirmation fails.
	 */
	private boolean checkconfirmpwd(){
		boolean istrue=false;
		confirpwd= confirpwdEditText.getText().toString().replaceAll("\\s*", "");
		if (confirpwd==null||confirpwd.equals("")) {
			Toast.makeText(context, "确认密码不能为空", 2000).show();
		}else if (confirpwd.equals(pwd)==false) {
			Toast.makeText(context, "两次密码不一致", 2000).show();
		}else{
			istrue=true;
		}	
		return istrue;
	}
	
	/**
	 * Stores the stripped password in pwd and accepts it only if RegisterReg.isPwd does.
	 */
	private boolean checkpwd(){
		boolean istrue=false;
		pwd = pwdEditText.getText().toString().replaceAll("\\s*", "");
		if (pwd.equals("")||pwd==null) {
			Toast.makeText(context, "密码不能为空", 2000).show();
		}else if (RegisterReg.isPwd(pwd)==false) {
			Toast.makeText(context, "密码格式不正确", 2000).show();
			
		}else {
			istrue=true;
		}
		return istrue;
	}
	
	/**
	 * Length is tested before format, so a 17-character number gets the 18-digit toast and never
	 * reaches RegisterReg.isIdcard.
	 */
	private boolean checkidcard(){
		boolean istrue=false;
	    idcard = idcardEditText.getText().toString().replaceAll("\\s*", "");
		if (idcard.equals("")||idcard==null) {
			Toast.makeText(context, "身份证号不能为空", 2000).show();
		}else if (idcard.length()!=18) {
			Toast.makeText(context, "请输入18位的身份证号", 2000).show();
		}else if (RegisterReg.isIdcard(idcard)==false) {
			Toast.makeText(context, "请输入正确的身份证号", 2000).show();
		}else{
			istrue=true;
		}
		return istrue;
	}
	
	/**
	 * Stores the stripped account in gjjaccount; it passes only if non-empty and accepted by
	 * RegisterReg.isGjj.
	 */
	private boolean checkgjjaccount(){
		boolean istrue=false;
		gjjaccount = gjjaccountEditText.getText().toString().replaceAll("\\s*", "");
		if (gjjaccount.equals("")||gjjaccount==null) {
			Toast.makeText(context, "请输入公积金账号", 2000).show();
		}else if (RegisterReg.isGjj(gjjaccount)==false)  {
			Toast.makeText(context, "请输入正确的公积金账号", 2000).show();
		}else {
			istrue=true;
		}
		return istrue;
	}
	
	/**
	 * Stores the stripped username; it passes only if non-empty and accepted by
	 * RegisterReg.isUser.
	 */
	private boolean checkusername(){
		boolean istrue=false;
		username= usernameedEditText.getText().toString().replaceAll("\\s*", "");
		if (username.equals("")||username==null) {
			Toast.makeText(context, "请输入用户名", 2000).show();
		}else if (RegisterReg.isUser(username)==false) {
			Toast.makeText(context, "请输入正确的用户名", 2000).show();
		}else {
			istrue=true;
		}
		return istrue;
	}
	
	/**
	 * Only id 1 yields a dialog, set up on the progressBar field as an indeterminate, cancelable
	 * loading message; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog  progressBar=null;
		switch (id) {
		case 1:
			this.progressBar.setMessage("正在加载数据,请稍后");
			this.progressBar.setIndeterminate(true);
			this.progressBar.setCancelable(true);
			progressBar=this.progressBar;
			break;

		default:
			break;
		}
		return progressBar;
		
	}
	
	/**
	 * Shows a load-failure alert with the given text; only the cancel button also dismisses
	 * progressBar.
	 */
	public void showDialog(String str){
		new AlertDialog.Builder(this).setTitle("数据加载失败，请重新加载")
		.setMessage(str)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				progressBar.dismiss();
				
			}
		}).create().show();

	}


	/**
	 * Countdown for the verification-code button: each tick shows whole seconds left, truncated,
	 * so 59400 ms reads "59秒"; on finish the button is enabled again and relabelled for a new
	 * request.
	 */
	class MyCount extends CountDownTimer{
		public MyCount(long millisInFuture,long countDownInterval){
			super(millisInFuture,countDownInterval);
		}

        @Override
        public void onFinish() {
        	getyzmButton.setEnabled(true);
        	getyzmButton.setText("重获");
        }

        @Override
        public void onTick(long millisUntilFinished) {
        	getyzmButton.setText(millisUntilFinished/1000+"秒");
            
        }
	}


	/**
	 * Each case acts only when its field loses focus; a field that passes local validation is then
	 * checked on the server through checkData with the check number and parameters given here.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {

		case R.id.registername:

			if (!hasFocus) {
				boolean isture=checkusername();
				if (isture) {
					username= usernameedEditText.getText().toString().replaceAll("\\s*", "");
					parmar=new HashMap<String, String>();
					parmar.put("username", username);
					// Check 0 asks the server whether the username is taken.
					checkData(0, parmar, "正在检测用户名是否注册过");
				}

			}
			
			break;
		case R.id.gjjaccount:
			
			if (!hasFocus) {
				boolean istrue=checkgjjaccount();
				if (istrue) {
					gjjaccount= gjjaccountEditText.getText().toString().replaceAll("\\s*", "");
					parmar=new HashMap<String, String>();
					parmar.put("account", gjjaccount);
					// Check 2 sends only the account.
					checkData(2, parmar, "正在检查公积金账号是否注册过");
				}	
			}
			break;
		case R.id.idcard:
			
			if (!hasFocus) {
				boolean isture= checkidcard();
				if (isture) {
				
					// The idcard check also needs the account, so it is re-read from its field; an
					// empty account stops the server call with a toast. idcard comes from the
					// static field that checkidcard just set.
					gjjaccount=gjjaccountEditText.getText().toString().replaceAll("\\s*", "");
					if (gjjaccount.equals("")) {
						Toast.makeText(context, "公积金账号不能为空", 2000).show();
					}else {
						parmar=new HashMap<String, String>();
						parmar.put("account", gjjaccount);
						parmar.put("idcard", idcard);
						// Check 1 sends account and idcard together to test that they match.
						checkData(1, parmar, "正在检测公积金账号与身份证号是否匹配");
					}
				}	
		    }
			break;
		case R.id.phoneedit:
			
			if (!hasFocus) {
				boolean isture=checkphone();
				if (isture) {
					phone=phoneEditText.getText().toString().replaceAll("\\s*", "");
					parmar=new HashMap<String, String>();
					parmar.put("mobile", phone);
					// Check 5 asks whether the mobile number is already registered.
					checkData(5, parmar, "正在检测手机号是否注册过");
				}
				
			}
			break;
		case R.id.pwd:
			
			if (!hasFocus) {
				// Password fields are checked locally only, with no server call.
				checkpwd();
			}
			break;
		case R.id.confirmpwd:
			if (!hasFocus) {
				checkconfirmpwd();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the SMS composer addressed to a fixed number with the body pre-filled through the
	 * "sms_body" extra; the user still has to send it.
	 */
	private void sendSMS(String smsBody)
	{
	    Uri smsToUri = Uri.parse("smsto:106225588");
	    Intent intent = new Intent( android.content.Intent.ACTION_SENDTO, smsToUri );
	    intent.putExtra( "sms_body", smsBody);
	    startActivity( intent );
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there and can show
	 * toasts and dialogs for codes posted from checkData's worker thread. Codes for a passed check
	 * set a flag; the rest show a message.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				break;
			case 1:
				 Toast.makeText(RegisterActivity.this, "此用户名已经注册过,请更改", 2000).show();
				break;
			case 2:
					// Username is free (check 0, retcode "0").
					isture1=true;
				break;
			case 3:
				Toast.makeText(RegisterActivity.this, "未知的错误", 2000).show();
				break;
			case 4:
				// Account and idcard match (check 1, retcode "2").
				isture3=true;
				break;
			case 5:
				Toast.makeText(RegisterActivity.this, "您的公积金账号与身份证号不一致,请重新输入", 2000).show();
				break;
			case 6:
				Toast.makeText(RegisterActivity.this, "查询失败，请重新查询", 2000).show();
				break;
			case 7:
				// Phone and code match (check 3, retcode "2").
				isture4=true;
				break;	
			case 8:
				Toast.makeText(RegisterActivity.this, "您的手机号和验证码不一致,请查看您输入的手机号码是否为本机号码", 2000).show();
				break;	
			case 9:
				Toast.makeText(RegisterActivity.this, "查询失败，请重新查询", 2000).show();
				break;
			case 10:
				Toast.makeText(RegisterActivity.this, "验证码已经注册过，请重新获取", 2000).show();
				break;
			case 11:
				Toast.makeText(RegisterActivity.this, "注册失败", 2000).show();
				break;
			case 12:
				Toast.makeText(RegisterActivity.this, "注册成功", 2000).show();
				// Saves only the username through LoginMessage, with the other three values empty,
				// before showing the success dialog.
				loginMessage.saveLoginMessage(username, "", "", "");
				showSuccessDialog();
				break;
			case 13:
				Toast.makeText(RegisterActivity.this, "您的公积金账号已注册过,不能用此账号注册", 2000).show();
				break;
			case 14:
				// Account not yet registered (check 2, retcode "0").
				isture2=true;
				break;	
			case 15:
				Toast.makeText(RegisterActivity.this, "查询失败，请重新查询", 2000).show();
				break;	
			case 16:
				Toast.makeText(RegisterActivity.this, "此手机号已注册过", 2000).show();
				break;
			case 17:
				// Phone not yet registered (check 5, retcode "0").
				isture5=true;
				break;

			// Codes 18 to 28 come from the field-by-field failure reasons of check 4.
			case 18:
				Toast.makeText(RegisterActivity.this, "注册失败，此公积金账号查询失败", 2000).show();
				break;
			case 19:
				Toast.makeText(RegisterActivity.this, "注册失败，此公积金账号已经注册过", 2000).show();
				break;
			case 20:
				Toast.makeText(RegisterActivity.this, "注册失败，身份证号与公积金帐号不一致", 2000).show();
				break;
			case 21:
				Toast.makeText(RegisterActivity.this, "注册失败，身份证号与公积金帐号查询失败", 2000).show();
				break;
			case 22:
				Toast.makeText(RegisterActivity.this, "注册失败，此用户名查询失败", 2000).show();
				break;
			case 23:
				Toast.makeText(RegisterActivity.this, "注册失败，此用户名已经注册过,请更改", 2000).show();
				break;
			case 24:
				Toast.makeText(RegisterActivity.this, "注册失败，此手机号已经注册过,请更改", 2000).show();
				break;
			case 25:
				Toast.makeText(RegisterActivity.this, "注册失败，此手机号查询失败,请更改", 2000).show();
				break;
			case 26:
				Toast.makeText(RegisterActivity.this, "注册失败，手机与验证码对应错误", 2000).show();
				break;
			case 27:
				Toast.makeText(RegisterActivity.this, "注册失败，手机和验证码一致性查询错误", 2000).show();
				break;
			case 28:
				Toast.makeText(RegisterActivity.this, "注册失败，验证码已经被使用", 2000).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * One flag per passed server check, set only by handler: isture1 username, isture2 account,
	 * isture3 account-idcard match, isture4 phone-code match, isture5 phone.
	 */
	boolean isture1=false;
	boolean isture2=false;
	boolean isture3=false;
	boolean isture4=false;
	boolean isture5=false;
	
	/**
	 * Shows the shared progress dialog with dialoginfo, then runs check whitch on a new thread: 0
	 * username, 1 account plus idcard, 2 account, 3 code, 4 full registration, 5 phone. Each check
	 * builds a GET URL, reads a return code with ParseJSON.check and posts one handler code, and
	 * the thread dismisses the dialog itself.
	 */
	private void checkData(final int whitch,final Map<String, String> map,String dialoginfo){
		progressDialog.setMessage(dialoginfo);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();


		new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Return codes mean different things per check: here "2" leads to the
                    // already-registered toast (1), while for check 1 "2" leads to the match flag
                    // (4). The checks are separate ifs, but whitch is fixed, so only one runs.
                    if (whitch == 0) {

                        String str = getParmer(WSConfig.CHECKUSERNAMEURL, map);
                        String json = HttpUtil.getString(str);
                        String retcode = ParseJSON.check(json);
                        if (retcode.equals("2")) {
                            handler.sendEmptyMessage(1);
                        }
                        if (retcode.equals("0")) {

                            handler.sendEmptyMessage(2);
                        }
                        if (retcode.equals("1")) {

                            handler.sendEmptyMessage(3);
                        }

                    }
                    if (whitch == 1) {

                        // Built from the parmar field, which onFocusChange set just before calling
                        // checkData.
                        String jString = getParmer(WSConfig.CHECKIDCARDYRL, parmar);
                        String json = HttpUtil.getString(jString);
                        String retcode = ParseJSON.check(json);
                        if (retcode.equals("2")) {
                            handler.sendEmptyMessage(4);
                        }
                        if (retcode.equals("0")) {
                            handler.sendEmptyMessage(5);
                        }
                        if (retcode.equals("1")) {
                            handler.sendEmptyMessage(6);
                        }

                    }
                    if (whitch == 2) {
                        String jString = getParmer(WSConfig.CHECKACCOUNTURL, parmar);
                        String json = HttpUtil.getString(jString);
                        String retcode = ParseJSON.check(json);
                        if (retcode.equals("2")) {
                            handler.sendEmptyMessage(13);
                        }
                        if (retcode.equals("0")) {

                            handler.sendEmptyMessage(14);
                        }
                        if (retcode.equals("1")) {

                            handler.sendEmptyMessage(6);
                        }
                    }
                    if (whitch == 3) {
                        String jString = getParmer(WSConfig.CHECKYZMURL, parmar);
                        String json = HttpUtil.getString(jString);
                        String retcode = ParseJSON.check(json);
                        if (retcode.equals("2")) {
                            handler.sendEmptyMessage(7);
                        }
                        if (retcode.equals("0")) {
                            handler.sendEmptyMessage(8);
                        }
                        if (retcode.equals("1")) {
                            handler.sendEmptyMessage(9);
                        }
                        // Check 3 has a fourth outcome: retcode "3" maps to message 10.
                        if (retcode.equals("3")) {
                            handler.sendEmptyMessage(10);
                        }

                    }
                    if (whitch == 4) {
                        String registerUrl = WSConfig.NEW_REGISTER_URL;
                        // getUrlParameters is appended right after NEW_REGISTER_URL with no
                        // separator added, and this request goes through HttpUtil.doGetRequest
                        // rather than getString.
                        String urlget = registerUrl + getUrlParameters();

                        String json = HttpUtil.doGetRequest(urlget);
                        String retcode = ParseJSON.check(json);
                        // checkMsg supplies the failure detail read when retcode is "0".
                        String val = ParseJSON.checkMsg(json);

                        if (retcode.equals("0")) {
                            if (val != null) {

                                // failure reason: five '|'-separated status codes, checked in order
                                String[] vals = val.split("\\|");
                                // Exactly five fields are required; String.split drops trailing
                                // empty strings, so "0|0|0|0|" yields four fields and falls
                                // through to the generic failure 11. The first listed value wins
                                // left to right: "0|2|2|0|2" skips fields 0 and 1, matches "2" in
                                // field 2 and posts 23.
                                if (vals.length == 5) {
                                    if (vals[0].equals("1")) {
                                        handler.sendEmptyMessage(18);
                                        // Each matched reason dismisses the dialog itself, because
                                        // return skips the dismiss at the end of run.
                                        progressDialog.dismiss();
                                        return;
                                    } else if (vals[0].equals("2")) {
                                        handler.sendEmptyMessage(19);
                                        progressDialog.dismiss();
                                        return;
                                    } else if (vals[1].equals("0")) {
                                        handler.sendEmptyMessage(20);
                                        progressDialog.dismiss();
                                        return;
                                    } else if (vals[1].equals("1")) {
                                        handler.sendEmptyMessage(21);
                                        progressDialog.dismiss();
                                        return;
                                    } else if (vals[2].equals("1")) {
                                        handler.sendEmptyMessage(22);
                                        progressDialog.dismiss();
                                        return;
                                    } else if (vals[2].equals("2")) {
                                        handler.sendEmptyMessage(23);
                                        progressDialog.dismiss();
                                        return;
                                    } else if (vals[3].equals("2")) {
                                        handler.sendEmptyMessage(24);
                                        progressDialog.dismiss();
                                        return;
                                    } else if (vals[3].equals("1")) {
                                        handler.sendEmptyMessage(25);
                                        progressDialog.dismiss();
                                        return;
                                    } else if (vals[4].equals("0")) {
                                        handler.sendEmptyMessage(26);
                                        progressDialog.dismiss();
                                        return;
                                    } else if (vals[4].equals("1")) {
                                        handler.sendEmptyMessage(27);
                                        progressDialog.dismiss();
                                        return;
                                    } else if (vals[4].equals("3")) {
                                        handler.sendEmptyMessage(28);
                                        progressDialog.dismiss();
                                        return;
                                    }

                                }
                                // Reached when no field holds a listed value or the field count is
                                // not five.
                                handler.sendEmptyMessage(11);

                            } else {
                                // A null detail message also ends as the generic failure 11.
                                handler.sendEmptyMessage(11);
                            }

                        }
                        if (retcode.equals("1")) {

                            // retcode "1" is the only success path, leading to handler code 12 and
                            // the success dialog.
                            handler.sendEmptyMessage(12);
                        }

                    }
                    if (whitch == 5) {
                        String josnString = HttpUtil.getString(getParmer(WSConfig.CHECKPHONEURL,
                                map));
                        String retcode = ParseJSON.check(josnString);
                        if (retcode.equals("0")) {
                            handler.sendEmptyMessage(17);
                        }
                        if (retcode.equals("1")) {
                            handler.sendEmptyMessage(15);
                        }
                        if (retcode.equals("2")) {
                            handler.sendEmptyMessage(16);
                        }

                    }
                    // Normal end of every check; the early returns in check 4 dismiss on their
                    // own.
                    progressDialog.dismiss();

                } catch (Exception e) {
                    // Any exception in any check, from the request, parsing or a string
                    // comparison, is reported as message 3 and still closes the dialog.
                    handler.sendEmptyMessage(3);
                    progressDialog.dismiss();
                }

            }
        }).start();

		
	}
	
	/**
	 * Appends each entry as encoded key=value plus "&" right after url, then removes the last
	 * character: url U with {account=a&b} gives "Uaccount=a%26b". The map must be non-null and
	 * hold at least one entry, since with none the removed character is the url's own last one;
	 * HashMap gives no fixed parameter order.
	 */
	public String getParmer(String url,Map<String, String> map){
		StringBuilder parmers=new StringBuilder();
		parmers.append(url);
		for (String key : map.keySet()) {
			parmers.append(encodeParam(key));
			parmers.append("=");
			parmers.append(encodeParam(map.get(key)));
			parmers.append("&");
		}
		parmers.deleteCharAt(parmers.length()-1);
		return parmers.toString();
	}
	
	/**
	 * Reads all six fields fresh from their views, strips whitespace and URL-encodes each, adding
	 * fixed userlevel "A" and sourcetype "4"; it ignores the static values the check methods
	 * stored. The result starts with "username=" and has no leading separator.
	 */
	public String getUrlParameters(){
		String param="username="+encodeParam(usernameedEditText.getText().toString().replaceAll("\\s*", ""))
		+"&account="+encodeParam(gjjaccountEditText.getText().toString().replaceAll("\\s*", ""))+
		"&idcard="+encodeParam(idcardEditText.getText().toString().replaceAll("\\s*", ""))+
		"&mobile="+encodeParam(phoneEditText.getText().toString().replaceAll("\\s*", ""))+
		"&userlevel="+"A"+"&sourcetype="+"4"+
		"&pwd="+encodeParam(pwdEditText.getText().toString().replaceAll("\\s*", ""))+"&yzm="+encodeParam(yzmEditText.getText().toString().replaceAll("\\s*", ""));

		return param;
	}

	/**
	 * Null becomes the literal text "null"; UTF-8 is always supported on the Java platform, so the
	 * catch only rewraps the checked exception. A space encodes as "+", and "&" as "%26".
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Builds the same fields as getUrlParameters except the code, from the values the check
	 * methods stored plus the given phone number; any check that has not run leaves its entry
	 * null. On any exception the list is replaced by null.
	 */
	public List<NameValuePair> getNameValueParme(String phonenumber){
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		try {
			params.add(new BasicNameValuePair("username", username));
			params.add(new BasicNameValuePair("account", gjjaccount));
			params.add(new BasicNameValuePair("idcard", idcard));
			params.add(new BasicNameValuePair("mobile",phonenumber));
			params.add(new BasicNameValuePair("userlevel", "A"));
			params.add(new BasicNameValuePair("sourcetype", "4"));
			params.add(new BasicNameValuePair("pwd", pwd));
		} catch (Exception e) {
			e.printStackTrace();
			params=null;
		}
        return params;
	}

	/**
	 * Confirming cancels the dialog, sets result code 34 for the calling activity and leaves via
	 * onBackPressed.
	 */
	public void showSuccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.user_register)
			   .setMessage("注册成功")
			   .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						
						setResult(34);
						onBackPressed();
				   }
			  });
		AlertDialog alert = builder.create();
		alert.show();
	}
}
