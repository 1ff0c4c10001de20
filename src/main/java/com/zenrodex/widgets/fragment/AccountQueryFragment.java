/*
 * Builds a grid of eight account-query functions and sends each tap to an activity, a login
 * fragment, a simulated login or a network request. Icons are set in the constructor and labels in
 * onCreateView, and both are paired by index with activityClass, so the three arrays must keep the
 * same length and order. Each tap reads the saved login state through LoginMessage to choose
 * between opening the target and showing UserLoginFragment. The simulated login and the loan
 * request answer through HTTP handlers, which then start an activity with request code 16.
 */
package com.zenrodex.widgets.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.activity.BMapApiDemoApp;
import com.zenrodex.activity.ChongLoanActivity;
import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.LoanInfoActivity;
import com.zenrodex.activity.LoanProgressActivity;
import com.zenrodex.activity.PersonalAccountV2Activity;
import com.zenrodex.activity.PersonalDetailV2Activity;
import com.zenrodex.activity.R;
import com.zenrodex.activity.ShortMessActivity;
import com.zenrodex.activity.UserManagerActivity;
import com.zenrodex.adapter.FuncGridVAdapter;
import com.zenrodex.bean.LoanProgressBean;
import com.zenrodex.http.HttpConnectionUtils;
import com.zenrodex.http.HttpHandler;
import com.zenrodex.http.HttpHandler4Mess;
import com.zenrodex.parse.ParseJSON;
import com.zenrodex.util.Anim;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.MD5;
import com.zenrodex.util.NetUtil;
import com.zenrodex.util.WSConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 账户查询
 */
public class AccountQueryFragment extends Fragment implements OnClickListener {
	/*表格*/
	private GridView gdview;
	private FuncGridVAdapter gvadapter;
	private List<Map<String, Object>> list;
	//各表格图标名称数组
	String []menu_name_array;
	//各表格图标资源文件ID
	int[] menu_image_array;
	/*alllayout*/
	private LinearLayout lnlayout0;
	private Handler handler;
	private final String emuUsername="demo_user";
	private final String emuPassword="<EMU_PASSWORD>";
	FragmentManager fm;
	private Button newbackbtn;
	private TextView titletv;
	
	
	/**
	 * Icons can be set here because they need only resource IDs, while labels wait for
	 * onCreateView because getString needs an attached fragment.
	 */
	public AccountQueryFragment(){
		super();
		menu_image_array = new int[]{R.drawable.personal_account_selector, R.drawable.userinfo_detail_selector,
				R.drawable.loan_info_selector, R.drawable.loan_schedule,
				R.drawable.simu_query_selector,R.drawable.user_manager_selector,R.drawable.message_selector,R.drawable.chong_selector
        };
		
	}
	/**
	 * Entry i opens the screen for icon i and label i; positions 0 and 4 both lead to
	 * PersonalAccountV2Activity, position 4 only after the simulated login succeeds.
	 */
	Class<?>[] activityClass=new Class<?>[]{
		PersonalAccountV2Activity.class,
		PersonalDetailV2Activity.class,
		LoanInfoActivity.class,
		LoanProgressActivity.class,
		PersonalAccountV2Activity.class,
		UserManagerActivity.class,
		ShortMessActivity.class,
		ChongLoanActivity.class
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for addFragment; changeFragment looks up its own manager.
		fm = getActivity().getSupportFragmentManager();
	}


	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.func_grid_layout, container, false);
		menu_name_array = new String[]{
				getString(R.string.person_account_ico),
				getString(R.string.account_detail), 
				getString(R.string.loan_info), 
				getString(R.string.loan_progress),
				getString(R.string.emu_query),
				getString(R.string.user_management),
				getString(R.string.short_message),
				getString(R.string.chong_loan),
           };

			// The loop runs over menu_image_array, so menu_name_array must be at least as long or
			// indexing it throws.
			list=new ArrayList<Map<String, Object>>();
			for(int i=0;i<menu_image_array.length;i++)
			{
				Map<String, Object>map=new HashMap<String, Object>();
				map.put("funcName", menu_name_array[i]);
				map.put("funcImage", menu_image_array[i]);
				list.add(map);
			}
			
			 // 首页功能菜单
			gdview=(GridView)view.findViewById(R.id.fun_gdv);
			gvadapter=new FuncGridVAdapter(getActivity(), R.layout.function_new_griditem, list);
			
			// Only position 7 uses this handler; on success the whole reply travels as the
			// "jsonStr" extra to ChongLoanActivity.
			handler = new HttpHandler4Mess(getActivity()) {
				@Override
				protected void succeed(JSONObject jObject) {
					super.succeed(jObject);
					Intent intent = new Intent(getActivity(),ChongLoanActivity.class);
					intent.putExtra("jsonStr", jObject.toString());
					getActivity().overridePendingTransition(Anim.in, Anim.out);
					AccountQueryFragment.this.startActivityForResult(intent, 16);

				}
			};
			gdview.setAdapter(gvadapter);
			gdview.setSelector(R.drawable.grid_item_bg_selector);
			gdview.setOnItemClickListener(new OnItemClickListener() {
				
		
				@Override
				public void onItemClick(AdapterView<?> parent, 
						View view, int position, long id) {
					// Guards against any position the adapter does not hold, which would otherwise
					// overrun activityClass.
					if(position>=0&&position<gvadapter.getCount()){
						//点击跳转
						Intent intent=new Intent(getActivity(), activityClass[position]); 
						Intent commonIntent=new Intent(getActivity(), activityClass[0]); 
						LoginMessage loginMessage = new LoginMessage(getActivity());
						Map<String, String> map = loginMessage.getLoginMessage();
						// The parsed progress is checked only for position 3, and the private
						// account only for position 7.
						LoanProgressBean bean =ParseJSON.getLoanProgress(map.get("message"));
						String pri_account = ParseJSON.getPriAccount(map.get("message"));
						boolean haslogined=checkHaslogined();	
						boolean isEmuLogin=checkIsEmu();
						switch (position) {
						case 0: //个人账户
							if(!haslogined){ //如果没有登录，跳转到登录页面
								UserLoginFragment loginfgmt = new UserLoginFragment();
								Bundle bundle = new Bundle();
								// The flag 0x20 is ORed onto the position so the login fragment
								// knows where the user came from: position 0 gives 32, position 3
								// gives 35.
								bundle.putInt("func", (position | 0x20));
								loginfgmt.setArguments(bundle);
								changeFragment(loginfgmt, R.id.relLayout2);
							}else{
								getActivity().overridePendingTransition(Anim.in, Anim.out);
								AccountQueryFragment.this.startActivityForResult(intent,16);
							}
							break;
						case 1: //个人信息
						case 2: //贷款信息
						case 3: //贷款进度
							// Positions 1 to 3 accept either a real or a simulated login, while
							// position 0 requires a real one.
							if(!isEmuLogin&&!haslogined){
								UserLoginFragment loginfgmt = new UserLoginFragment();
								Bundle bundle = new Bundle();
								bundle.putInt("func", (position | 0x20));
								loginfgmt.setArguments(bundle);
								changeFragment(loginfgmt, R.id.relLayout2);
							}else{
								// With a real login but no loan progress in the saved message, a
								// toast replaces the screen.
								if(position==3 && bean==null&&!isEmuLogin){
									Toast.makeText(getActivity(), R.string.nopersioninfo, Toast.LENGTH_LONG).show();
								}else{
									getActivity().overridePendingTransition(Anim.in, Anim.out);
									AccountQueryFragment.this.startActivityForResult(intent, 16);
								}
							}
							break;
						case 4: // 模拟查询
							// The activity opens from the request's success callback, not here.
							emuLogin(emuUsername, emuPassword);
							break;
						case 5: //用户管理
									// User management opens without any login check.
									getActivity().overridePendingTransition(Anim.in, Anim.out);
									AccountQueryFragment.this.startActivityForResult(intent, 16);
							break;
						case 6: //短信设定
							getActivity().overridePendingTransition(Anim.in, Anim.out);
							AccountQueryFragment.this.startActivityForResult(intent, 16);
							break;
						case 7: //冲贷
							  // The network is checked first, so no login prompt appears while
							  // offline.
							  if(!NetUtil.checkNet(getActivity())){
								  Toast.makeText(getActivity(),"没有网络", Toast.LENGTH_SHORT).show();
							  }else{					   
								   if(!haslogined&&!isEmuLogin){
										UserLoginFragment loginfgmt = new UserLoginFragment();
										Bundle bundle = new Bundle();
										bundle.putInt("func", (position | 0x20));
										loginfgmt.setArguments(bundle);
										changeFragment(loginfgmt, R.id.relLayout2);					 
								   }else{
									   // Under a simulated login this account check is skipped and
									   // the request is sent as is.
									   if(haslogined&&(pri_account==null||pri_account.equals(""))){
										   Toast.makeText(getActivity(),"查询错误，请重新登录", Toast.LENGTH_SHORT).show();  
									   }else{
										 new HttpConnectionUtils(handler).get(WSConfig.GET_CHONG + pri_account);
									   }
								   }
							   } 
							break;
						default:
							break;
						}
						
					}
				}
			});
			lnlayout0=(LinearLayout)view.findViewById(R.id.func_grid_lnlayout);
			lnlayout0.setBackgroundResource(R.drawable.gjj_theme_bg1);
			
			// The caller must pass a bundle with "titletext"; with no arguments at all this line
			// throws.
			Bundle bArgs = getArguments();	
			titletv = (TextView) view.findViewById(R.id.top_title_tv);
			titletv.setText(bArgs.getString("titletext"));
			newbackbtn = (Button)view.findViewById(R.id.new_back_btn);
			newbackbtn.setOnClickListener(this);
			newbackbtn.setVisibility(View.GONE);
			// Marks the fragment as visible to the user as soon as its view is built.
			setUserVisibleHint(true);
			
		return view;
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.new_back_btn:
			getActivity().onBackPressed();
			break;
		}
	}
	
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so analytics times each visit to this page.
		MobclickAgent.onPageStart("AccountQueryFrag");
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountQueryFrag");
	}
	
	private void changeFragment(Fragment newfgmt, int id) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		// Replacing the container and adding the change to the back stack lets Back return to the
		// grid.
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit);
		ft.replace(id, newfgmt);
		ft.addToBackStack(null);
		ft.commit();
	}
	
	/*判断是否已经登录，登录状态state = ”S"*/
	private boolean checkHaslogined(){
		LoginMessage loginMessage = new LoginMessage(getActivity());
		String loginstate=(loginMessage.getLoginMessage().get("loginstate"));	
		// Comparing from the constant side gives false, not an exception, when no login state is
		// stored.
		if("S".equals(loginstate)){
			return true;
		}else{
			return false;
		}
	}
	/*判断是否模拟登录，模拟登录状态state = "1"*/
	private boolean checkIsEmu(){
		LoginMessage loginMessage = new LoginMessage(getActivity());
		String emuLogin=(loginMessage.getLoginMessage().get("emulogin"));	
		// Same null-tolerant comparison for the simulated-login flag.
		if("1".equals(emuLogin)){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Builds the login form: the password is hashed with MD5.crypt, and every whitespace run is
	 * stripped from manufacturer and model by the regex, so "Nexus 5" becomes "Nexus5".
	 */
	public void emuLogin(String user,String pwd) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			params.add(new BasicNameValuePair("username", user));
			params.add(new BasicNameValuePair("passwd",
					MD5.crypt(pwd)));				
			params.add(new BasicNameValuePair("source", "android"));
			params.add(new BasicNameValuePair("version",
					BMapApiDemoApp.version));
			params.add(new BasicNameValuePair("manufacturer",
					Build.MANUFACTURER.toString().replaceAll("\\s*", "")));
			params.add(new BasicNameValuePair("model",
					Build.MODEL.toString().replaceAll("\\s*", "")));
			
			
        } catch (Exception e) {
            // A failure while building the form is only printed; the request below is still posted
            // with the fields added so far.
            e.printStackTrace();
        }
		
	  String urlString = getResources().getString(R.string.url);
	  
	  new HttpConnectionUtils(new HttpHandler(getActivity()){
		  	// On success the reply is saved together with the fixed credentials and state "E",
		  	// then the personal account screen opens.
		  	protected void succeed(JSONObject jObject) { 
		  		LoginMessage loginMessage = new LoginMessage(getActivity());
		  		loginMessage.saveEmuLoginMessage(emuUsername,emuPassword,jObject.toString(),"E");
		  		Intent emuIntent=new Intent(getActivity(), activityClass[0]); 
		    	getActivity().overridePendingTransition(Anim.in, Anim.out);
		    	AccountQueryFragment.this.startActivityForResult(emuIntent,16);
		        super.succeed(jObject);      
		    }
	  }).post(urlString, params);
		
	}
	private void addFragment(Fragment newfgmt, Bundle barg, int id, String tag) {
		// The tag decides reuse: an existing fragment under that tag is shown, added or attached
		// rather than created again.
		Fragment oldfgmt = fm.findFragmentByTag(tag);

		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.fading_in,
				R.anim.fading_out);
		// This grid is hidden, not removed, so it keeps its state beneath the new fragment.
		ft.hide(this);

		if (oldfgmt == null) {// create new fragment
			newfgmt.setArguments(barg);
			ft.add(id, newfgmt, tag);

			onAddFragment(tag, newfgmt); // 更新fragment引用
		} else {
			if (oldfgmt.isAdded()) {
				if (oldfgmt.isHidden()) {
					ft.show(oldfgmt); // 处于hide状态
					
				} else if (oldfgmt.isDetached()) {
					ft.detach(oldfgmt);
				}
			} else {
				// A fragment that is neither added nor detached is added again with the new
				// arguments.
				if (!oldfgmt.isDetached()) { // 未add，且未detach
					oldfgmt.setArguments(barg);
					ft.add(id, oldfgmt, tag);
					
				} else {
					ft.attach(oldfgmt);
				}
			}

			// Both branches report the fragment to the activity before the transaction is
			// committed.
			onAddFragment(tag, oldfgmt);
		}
		ft.commit();
	}
	//每当一个fragment添加到activity中来的时候，都更新这个引用表，
		//这个要在每次添加完都立即调用
		public void onAddFragment(String tag, Fragment fgmt) {
			// Assumes GJJMainActivity hosts this fragment; only BaseFragment instances are
			// forwarded, with tabindex read from this fragment's arguments.
			GJJMainActivity gjjactivity = (GJJMainActivity) getActivity();
			if (fgmt instanceof BaseFragment) {
				int tabindex = getArguments().getInt("tabindex");
				gjjactivity.doOnAddFragment(tabindex, tag, fgmt);
			}

		}
}
