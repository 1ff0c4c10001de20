/*
 * Lets a logged-in user change their password. The submit path validates the three fields in a
 * fixed order, hashes the old and new values and sends them in a GET request, and the handler
 * built in onCreateView reacts to the reply. On success that handler rewrites the stored login
 * record with the new password as typed and state "S", then reuses the cancel path to close the
 * form. Closing either goes back through the activity or, when the arguments name a source
 * fragment, removes this fragment and shows the source again. The login record read through
 * LoginMessage is the shared state, and the helpers and the success callback re-read it at each
 * use.
 */
package com.zenrodex.widgets.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.activity.RegisterActivity;
import com.zenrodex.http.HttpConnectionUtils;
import com.zenrodex.http.HttpHandler4ChangePwd;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.MD5;
import com.zenrodex.util.StringUtil;
import com.zenrodex.util.WSConfig;

import java.util.Map;

import org.json.JSONObject;

public class ChangePwdFragment extends BaseFragment implements View.OnClickListener{
	
	private EditText old_pwd;
	private EditText new_pwd;
	private EditText confirm_pwd;
	private Button submit_btn;
	private Button registerBtn;
	private Handler handler;
	private Button cancelBtn;
	private TextView user_name;
	private LoginMessage loginMessage;
	/**
	 * Snapshot of the stored login record, taken in onCreateView and refreshed in the success
	 * callback; its "username" fills the header label.
	 */
	private Map<String,String> map;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_pwd_layout,container,false);
        
        old_pwd = (EditText) view.findViewById(R.id.old_pwd);
        new_pwd = (EditText) view.findViewById(R.id.new_pwd);
        confirm_pwd =(EditText) view.findViewById(R.id.confirm_pwd);
        
        submit_btn = (Button) view.findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);

        cancelBtn = (Button)view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        
        registerBtn = (Button) view.findViewById(R.id.register_btn);
        registerBtn.setOnClickListener(this);
        // The shared layout's register button is hidden on this screen, so the register_btn case
        // in onClick is not triggered from here.
        registerBtn.setVisibility(View.GONE);

        loginMessage = new LoginMessage(getActivity());
        map = loginMessage.getLoginMessage();
        
        user_name = (TextView) view.findViewById(R.id.user_name);
        // A missing "username" entry makes this throw a NullPointerException, so a stored login
        // record must exist before the screen opens.
        user_name.setText(map.get("username").toString());
        
        handler = new HttpHandler4ChangePwd(getActivity()){
        	@Override
        	protected void succeed(JSONObject jObject){
        		super.succeed(jObject);
        		// Re-reads the record so the latest stored "message" is kept, then saves the
        		// password just entered with state "S" so later checkHaslogined calls still pass.
        		map = loginMessage.getLoginMessage();
        		loginMessage.saveLoginMessage(map.get("username"), new_pwd.getText().toString(), map.get("message"), "S");
        		// Closes the form through the same path as the cancel button.
        		onClick(cancelBtn);
        	}
        	@Override
        	protected void failed(JSONObject jObject){
        		super.failed(jObject);
        	}
        };
        
        return view;
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.register_btn:
        	hiddenInputMethod(v);
            Intent intent = new Intent(getActivity(),RegisterActivity.class);
            startActivityForResult(intent,17);
            getActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        break;
        case R.id.cancel_btn:
        	hiddenInputMethod(v);

        	// getArguments() must be non-null here; an empty or missing "fromFrag" means there is
        	// no source fragment, so the activity's normal back handling closes the form.
        	String fromfgmt = getArguments().getString("fromFrag");
        	if((fromfgmt == null) || fromfgmt.equals("")){
        		getActivity().onBackPressed();
        	}else {
        		// The tag to return to comes from the inherited basebundle, not the arguments; the
        		// source fragment is shown again and the activity records it as the last tag for
        		// tab 1.
        		String fromtag = this.basebundle.getString("fromTag");
        		FragmentManager fm = getFragmentManager();
        		Fragment fromfg = fm.findFragmentByTag(fromtag);
        		FragmentTransaction ft = fm.beginTransaction();
        		ft.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
        		ft.remove(this).show(fromfg).commit();
        		((GJJMainActivity)getActivity()).setLastFgmtTag(1, fromtag);
        	}
        break;
        case R.id.submit_btn:
        	hiddenInputMethod(v);
        	
        	boolean haslogined = this.checkHaslogined();
        	
        	// Each check shows its own toast and returns, so the user sees only the first failing
        	// rule; the blank checks strip whitespace first, so "   " counts as empty.
        	if (!haslogined) {
        		Toast.makeText(getActivity(), "您已退出登录，请重新登录", Toast.LENGTH_SHORT).show();
				return;
			} 
        	
        	// old password check
        	if (old_pwd.getText().toString() == null || old_pwd.getText().toString().replaceAll("\\s*", "").equals("")) {
				Toast.makeText(getActivity(), "请输入原密码", Toast.LENGTH_SHORT).show();
				return ;
			}
        	// new password check
        	if (new_pwd.getText().toString() == null || new_pwd.getText().toString().replaceAll("\\s*", "").equals("")) {
				Toast.makeText(getActivity(), "请输入新密码", Toast.LENGTH_SHORT).show();
				return ;
			}
        	// confirm password check
        	if (confirm_pwd.getText().toString() == null || confirm_pwd.getText().toString().replaceAll("\\s*", "").equals("")) {
				Toast.makeText(getActivity(), "请填写确认密码", Toast.LENGTH_SHORT).show();
				return ;
			}
        	// new password must equal confirm password
        	if (!new_pwd.getText().toString().equals(confirm_pwd.getText().toString())) {
				Toast.makeText(getActivity(), "两次输入的密码不同，请重新输入", Toast.LENGTH_SHORT).show();
				return ;
			}
        	// new password length check
        	if (new_pwd.getText().toString().length() < 6 || new_pwd.getText().toString().length() > 15) {
				Toast.makeText(getActivity(), "请输入长度为6至15位的密码", Toast.LENGTH_SHORT).show();
				return ;
			}
        	// new password must be NUM, ITL chars
        	if (!StringUtil.isCharNum(new_pwd.getText().toString())) {
				Toast.makeText(getActivity(), "新密码为数字或字母组成，请检查", Toast.LENGTH_SHORT).show();
				return ;
			}
        	
        	
        	String userid_str = this.getUserId();
        	String old_pwd_str = old_pwd.getText().toString();
        	String new_pwd_str = new_pwd.getText().toString();
        	// The result only says whether the request was issued; the server's verdict is left to
        	// the handler passed to HttpConnectionUtils.
        	Boolean sucess = changePwd(userid_str, old_pwd_str, new_pwd_str);
        	if (!sucess) {
				Toast.makeText(getActivity(), "未知错误", Toast.LENGTH_SHORT).show();
			}	
        break;
        }
    }
    
    @Override
    public void dobackKeyPressed() {
    	// Routes the back key through the cancel path so both close the form the same way.
    	onClick(cancelBtn);
    }
    
    private void hiddenInputMethod(View view) {
    	// Clearing focus and hiding against the view's window token dismisses the soft keyboard
    	// before any navigation or toast.
    	InputMethodManager inputmm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    	view.clearFocus();
    	inputmm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

    
    private boolean checkHaslogined() {
    	LoginMessage loginMessage = new LoginMessage(getActivity());
		 Map<String, String> map = loginMessage.getLoginMessage();
		 String loginstate = map.get("loginstate");
		 // Comparing from the constant makes a missing "loginstate" give false instead of
		 // throwing.
		 if ("S".equals(loginstate)) {
			return true;
		}
		return false;
	}
    
    /**
     * The stored username serves as the user id; a null here makes changePwd return false.
     */
    private String getUserId() {
    	LoginMessage loginMessage = new LoginMessage(getActivity());
		 Map<String, String> map = loginMessage.getLoginMessage();
		 return map.get("username");
	}
    
    private Boolean changePwd(String userid, String old_pwd, String new_pwd) {
    	Boolean b = false;
    	
    	// Any null argument skips the request and returns false, which the caller reports as an
    	// unknown error.
    	if (userid != null && old_pwd != null && new_pwd != null) {
    		try {
    			String urlString = WSConfig.CHANGE_PWD;
    			
    			// passwords are sent as MD5 hashes
				String old_pwd_str = MD5.crypt(old_pwd);
				String new_pwd_str = MD5.crypt(new_pwd);
    			
    			// Parameters are appended directly after WSConfig.CHANGE_PWD, so that constant
    			// must already end where query parameters can follow.
    			String url = urlString+"userid="+userid+"&"+"old_pwd="+old_pwd_str+"&new_pwd="+new_pwd_str;
    			HttpConnectionUtils httpConnUtils = new HttpConnectionUtils(handler);
    			httpConnUtils.get(url);
			} catch (Exception e) {
				e.printStackTrace();
				return b;
			}
    		b = true;
		}
    	
    	return b;
    }
    
    /**
     * Writing state "E" with an empty message is what makes checkHaslogined return false
     * afterwards; an "emulogin" value of "1" picks the emulated-login store instead of the normal
     * one.
     */
    private void dologoff() {
    	LoginMessage loginMessage = new LoginMessage(getActivity());
    	Map<String, String> map = loginMessage.getLoginMessage();
		 
		// you had used mock login ?
		boolean isEmu = "1".equals(map.get("emulogin"));
		if (isEmu) {
			// save emu loginMessage, state "E"
			loginMessage.saveEmuLoginMessage(map.get("username"), map.get("pwd"), "", "E");
		} else {
			// save normal loginMessage, state "E"
			loginMessage.saveLoginMessage(map.get("username"), map.get("pwd"), "", "E");
		}
    }
    
}
