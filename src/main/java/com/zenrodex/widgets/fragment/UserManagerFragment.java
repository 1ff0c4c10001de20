/*
 * A user-account screen that offers change-password, forgot-password and get-password-by-phone
 * entries, plus a logout row shown only to a real (non-emulated) logged-in user. Login state is
 * read fresh from the map returned by LoginMessage each time it is needed: "loginstate" equal to
 * "S" means logged in, and "emulogin" equal to "1" means an emulated login. Logging out writes
 * state "E" and sends the "com.zenrodex.action.broadcast" intent. The receiver registered in
 * onStart handles that intent by redrawing the logout row, and onStop unregisters it. Back hides
 * this fragment and shows the fragment named by the "fromTagname" argument.
 */
package com.zenrodex.widgets.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrodex.activity.ChangePwdActivity;
import com.zenrodex.activity.ForgetPwdActivity;
import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.activity.UsePhoneGetPwd;
import com.zenrodex.util.LoginMessage;

import java.util.Map;

public class UserManagerFragment extends BaseFragment implements View.OnClickListener {
	private Button back;
	private RelativeLayout change_psw;
	private RelativeLayout forget_psw;
	private RelativeLayout get_psw;
	private RelativeLayout loginLogoffReLayout;
	private TextView loginlogoffTv;
	/**
	 * init replaces this reference on each onStart, so onStop always unregisters the receiver
	 * registered by the matching onStart.
	 */
	private MyBroadcastReciver receiver;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.user_manager_layout, container, false);
	}

	public void onStart() {
		super.onStart();
		// init runs on every onStart, so listeners are re-bound and a new receiver is registered
		// each time the fragment becomes visible again; onStop unregisters it.
		init();
	}

	public void onStop() {
		getActivity().unregisterReceiver(receiver);
		super.onStop();
	}

	private void init() {
		// getView is non-null here because onStart runs only after onCreateView has returned the
		// inflated layout.
		View v=getView();
		change_psw = (RelativeLayout) v.findViewById(R.id.change_psw);
		forget_psw = (RelativeLayout) v.findViewById(R.id.forget_psw);
		get_psw = (RelativeLayout) v.findViewById(R.id.getpsw);
		back = (Button) v.findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		change_psw.setOnClickListener(this);
		forget_psw.setOnClickListener(this);
		get_psw.setOnClickListener(this);
		loginLogoffReLayout = (RelativeLayout) v.findViewById(R.id.loginLogoff_relayout);
		loginLogoffReLayout.setOnClickListener(this);
		loginlogoffTv = (TextView) v.findViewById(R.id.login_logff_tv);

		// Example: loginstate "S" with emulogin "1" gives isEmu true, so the label becomes
		// loginbut and the row is hidden.
		boolean isEmu = isEmu();
		boolean haslogin = checkHaslogined();
		loginlogoffTv.setText(haslogin&&!isEmu ? R.string.quit_login:R.string.loginbut);
		if (haslogin&&!isEmu) {
			loginLogoffReLayout.setVisibility(View.VISIBLE);
		} else {
			loginLogoffReLayout.setVisibility(View.GONE);
		}
		
		//动态注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zenrodex.action.broadcast");
		receiver = new MyBroadcastReciver();
		getActivity().registerReceiver(receiver,intentFilter);
	}
	@Override
	public void dobackKeyPressed() {
		// The hardware back key takes the same path as the on-screen back button.
		onClick(back);
	}
	public void onClick(View view) {
		// Login state is re-read on every click, so a change made in another screen is picked up
		// without a refresh.
		boolean haslogined = checkHaslogined();
		switch (view.getId()) {
		case R.id.change_psw:
			if (haslogined) {
				Intent changeintent = new Intent(getActivity(),
						ChangePwdActivity.class);
				startActivityForResult(changeintent, 17);
				getActivity().overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
				
			} else {
				// Without a login, change-password opens the login fragment in relLayout2 instead.
				// fromTag carries this fragment's tag, and tabindex 1 selects the lower tab.
				UserLoginFragment loginFrg =new UserLoginFragment();
				Bundle bundle = new Bundle();
				bundle.putString("fromTag",getTag());
				bundle.putInt("func", 64);
				bundle.putInt("tabindex", 1);//给登入界面传递父容器标识，跳到指定的下tab
				bundle.putString("fromFrag", "user");
				loginFrg.setArguments(bundle);
				addFragment(loginFrg, bundle,R.id.relLayout2, "login_fragment");
			}
			break;
		case R.id.forget_psw:
				Intent forgetintent = new Intent(getActivity(),
						ForgetPwdActivity.class);
				startActivityForResult(forgetintent, 17);
				getActivity().overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
				break;
		case R.id.getpsw:
				Intent getpswintent = new Intent(getActivity(),UsePhoneGetPwd.class);
				startActivityForResult(getpswintent, 17);
				getActivity().overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
				break;
		case R.id.loginLogoff_relayout:
			// The dialog opens only while the label reads quit_login, which init and the receiver
			// set only for a real login.
			if (getString(R.string.quit_login).equals(loginlogoffTv.getText())) {
				showLogffDialog();
			}
			break;
		case R.id.btn_back:
			// fromTagname must name a fragment already held by this fragment manager, because that
			// fragment is shown directly.
			String fromTagname = getArguments().getString("fromTagname");
			FragmentManager fm = getFragmentManager();
			Fragment fromfgmt = fm.findFragmentByTag(fromTagname);
			FragmentTransaction ft = fm.beginTransaction();
			ft.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
			ft.hide(this).show(fromfgmt);
			ft.commit();
			((GJJMainActivity)getActivity()).setLastFgmtTag(1,fromTagname);
			break;
		}
		
	}
	/**
	 * 判断是否登录
	 */
	private boolean checkHaslogined() {
		LoginMessage loginMessage = new LoginMessage(getActivity());
		String loginstate = loginMessage.getLoginMessage().get("loginstate");
		// Any other value, including null when the key is absent, counts as logged out.
		return "S".equals(loginstate);
	}
	private void addFragment(Fragment newfgmt, Bundle barg, int id, String tag){
		// Reuses the fragment stored under the tag when there is one. No fragment: the new one is
		// added with barg. Added and hidden: it is shown. Not added and not detached: barg is set
		// and it is added again. Otherwise it is re-attached. In every case this fragment is
		// hidden, and the activity is told which fragment is in use.
		Fragment oldfgmt = fm.findFragmentByTag(tag);
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
		ft.hide(this);
		if (oldfgmt==null){
			newfgmt.setArguments(barg);
			ft.add(id, newfgmt, tag);
			onAddFragment(tag,newfgmt);
		}else if(oldfgmt!=null){
			if(oldfgmt.isAdded()){//当该界面已经加了该片段
				if(oldfgmt.isHidden()){  //当该片段隐藏
					ft.show(oldfgmt);
				}else if(oldfgmt.isDetached()){//该片段已分离
					ft.detach(oldfgmt);
				}
			}else if(!oldfgmt.isDetached()){//该界面已移除了该片段
				oldfgmt.setArguments(barg);
				ft.add(id, oldfgmt,  tag);
			}else{//该片段已分离，重新附加
				ft.attach(oldfgmt);
			}
			onAddFragment(tag,oldfgmt);
		}
		ft.commit();
	}
	
	 public void onAddFragment(String tag,Fragment fgmt){
		 GJJMainActivity gjjactivity = (GJJMainActivity)getActivity();
		 if(fgmt instanceof BaseFragment){
			 // tabindex comes from this fragment's own arguments, not the added fragment's, and
			 // reads 0 if the key is absent.
			 int tabindex = getArguments().getInt("tabindex");
			 gjjactivity.doOnAddFragment(tabindex,tag,fgmt);
		 }
	 }
	/**
	 * 返回是否为模拟登入用户
	 */
	private boolean isEmu(){
		LoginMessage loginMessage = new LoginMessage(getActivity());
		String emulogin = loginMessage.getLoginMessage().get("emulogin");
		return "1".equals(emulogin);
	}
	public void showLogffDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.alter)  
        //设置提示框的消息  
        .setMessage(new LoginMessage(getActivity()).getLoginMessage().get("username")
        		+"\t"+getString(R.string.alterinfo))
		.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// dologoff stores state "E" first, so checkHaslogined returns false here and the
				// label switches to loginbut.
				dologoff();
				boolean haslogin = checkHaslogined();
				loginlogoffTv.setText(haslogin ? R.string.quit_login:R.string.loginbut);
				loginLogoffReLayout.setVisibility(View.GONE);
				Intent intent = new Intent();
				// The broadcast lets every registered receiver, including this fragment's own,
				// redraw its login display.
				intent.setAction("com.zenrodex.action.broadcast");
				intent.putExtra("login", "T");
				getActivity().sendBroadcast(intent);
			}
		}).setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	/**
	 * 退出登录
	 */
	private void dologoff(){
		LoginMessage loginMessage = new LoginMessage(getActivity());
		Map<String, String> map = loginMessage.getLoginMessage();
		// Both branches keep the username and pwd, blank the third field and set state "E". An
		// emulated login is saved through its own method.
		boolean isEmu = "1".equals(map.get("emulogin"));
		if(isEmu){
			loginMessage.saveEmuLoginMessage(map.get("username"),
					map.get("pwd"), "", "E");
		}else{
		loginMessage.saveLoginMessage(map.get("username"),
				map.get("pwd"), "", "E");
		}
	}
	
	/**
	 * Replaces the container's content and pushes the change on the back stack, so popping the
	 * stack restores the previous fragment.
	 */
	private void changeFragment(Fragment newfgmt,int id) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit);
		ft.replace(id, newfgmt);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.addToBackStack(null);
		ft.commit();
	}
	/**
	 * 接收登录状态广播后更新界面
	 */
	private class MyBroadcastReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean isEmu=isEmu();
			boolean haslogin =checkHaslogined();
			if(intent.getAction().equals("com.zenrodex.action.broadcast")){
				intent.getStringExtra("login");
				// The label is rebuilt from the stored login state rather than from the intent's
				// extra.
				loginlogoffTv.setText((haslogin&&!isEmu) ? R.string.quit_login:R.string.loginbut);
				if (haslogin&&!isEmu) {
					loginLogoffReLayout.setVisibility(View.VISIBLE);
				} else {
					loginLogoffReLayout.setVisibility(View.GONE);
				}
			}
		}
	}
}
