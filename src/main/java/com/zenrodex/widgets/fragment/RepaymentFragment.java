/*
 * Hosts the repayment calculator and swaps one of two calculation sub-fragments into
 * R.id.bottomFragment. On each start it binds the buttons and radio group. If either inherited
 * rate list (gjjrate_year, busyrate_year) is empty and the network is up, it fetches rates on a
 * worker thread. The handler stores the rates with setRates and shows the type 1 screen. isType1
 * tracks which sub-fragment is shown so the calculate button can forward to it. Back hides this
 * fragment and shows the one named by the "fromTagname" argument.
 */
package com.zenrodex.widgets.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.http.HttpUtil;
import com.zenrodex.parse.ParseJSON;
import com.zenrodex.util.AsistUtils;
import com.zenrodex.util.NetUtil;
import com.zenrodex.util.WSConfig;

public class RepaymentFragment extends BaseFragment {

	private Button new_back_btn; 
	private ProgressDialog mProgressDialog;
	private Button calculateBtn; 

	private RadioGroup rg_type;
	/**
	 * True when the type 1 sub-fragment is in place, false for type 2; it picks the target of the
	 * calculate button.
	 */
	private boolean isType1;
	
	/**
	 * 定义一个接口
	 */
	interface callbackBtn{
		void getBtn();
	}
	public   callbackBtn callbackBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.repayment, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start and needs getView to be non-null, so it relies on onCreateView
		// having returned a view.
		initView();
		// 如果利率为空获取最新利率
		if (gjjrate_year == null || gjjrate_year.size() <= 0
				|| busyrate_year == null || busyrate_year.size() <= 0)
			if (NetUtil.checkNet(getActivity())) {
				// The response string, possibly null, is posted as obj of a what 0 message so that
				// parsing and UI work run in the handler.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						String msg = HttpUtil.getString(WSConfig.GET_RATES);
						Message handlermsg = new Message();
						handlermsg.what = 0;
						handlermsg.obj = msg;
						handler.sendMessage(handlermsg);
					}
				});
				// The dialog is indeterminate and not cancelable, so the empty cancel listener is
				// never reached by the user.
				mProgressDialog = ProgressDialog.show(getActivity(), "提示", "正在获取最新利率",
						true, false, new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
							}
						});
				thread.start();
			}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
				// The answer can come after the fragment has left its activity: nothing to show then.
				if (getActivity() == null)
					break;
				// A null obj means the request gave no response, which is reported with the
				// failure toast.
				if (msg.obj != null) {
					setRates(ParseJSON.getRates4NewJson(msg.obj.toString()));
					isType1 = true;
					// Loading rates always shows type 1, and isType1 is set first so the calculate
					// button matches the screen.
					skip(RepaymentType1Fragment.getInstance());
				} else {
					Toast.makeText(getActivity(), "获取利率失败", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default:
				break;
			}
			return;
		}
	};

	/**
	 * 跳转
	 * 
	 * @param fragment
	 */
	private void skip(Fragment fragment) {
		// The target fragment gets this fragment's tag so its own back action can return here.
		// The rates can arrive while the app is in the background, after its state was saved.
		Bundle bundle = new Bundle();
		bundle.putString("fromTagname", getTag());
		fragment.setArguments(bundle);
		getFragmentManager().beginTransaction()
				.replace(R.id.bottomFragment, fragment).commitAllowingStateLoss();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		View v = getView();
		rg_type = (RadioGroup) v.findViewById(R.id.rg_type);
		new_back_btn = (Button) v.findViewById(R.id.new_back_btn);
		calculateBtn = (Button) v.findViewById(R.id.calculate);
		calculateBtn.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View view) {
				// Hides the keyboard, then forwards the press through the callBtn hook of the
				// sub-fragment chosen by isType1.
				if (isType1){
					AsistUtils.hideInputMethod(getActivity());
					RepaymentType1Fragment.getInstance().callBtn.getBtn();
				}
				else{
					AsistUtils.hideInputMethod(getActivity());
					RepaymentType2Fragment.getInstance().callBtn.getBtn();
				}
			}
		});
		new_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back(v);
			}
		});
		rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching type needs both rate lists to be non-empty; otherwise the radio change
				// only shows the failure toast.
				if (busyrate_year != null && busyrate_year.size() > 0
						&& gjjrate_year != null && gjjrate_year.size() > 0)
					switch (checkedId) {
					case R.id.rbt_dx_calcType1:
						isType1 = true;
						skip(RepaymentType1Fragment.getInstance());
						break;
					case R.id.rbt_dx_calcType2:
						isType1 = false;
						skip(RepaymentType2Fragment.getInstance());
						break;
					default:
						break;

					}
				else {
					Toast.makeText(getActivity(), "获取利率失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	// 隐藏系统键盘
	private void hiddenInputMethod(View view) {
		InputMethodManager inputmm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		view.clearFocus();
		inputmm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 退出当前Fragment
	 */
	private void back(View v) {
		hiddenInputMethod(v);
		// Arguments must carry "fromTagname"; a fragment added without arguments would throw here.
		String fromTag = getArguments().getString("fromTagname");
		FragmentManager fm = getFragmentManager();
		Fragment fromfgmt = fm.findFragmentByTag(fromTag);
		// hide rather than remove keeps this fragment and its state, so it can be shown again
		// without rebuilding.
		fm.beginTransaction().hide(this).show(fromfgmt).commit();
		((GJJMainActivity) getActivity()).setLastFgmtTag(2, fromTag);
	}

	@Override
	public void dobackKeyPressed() {
		// The hardware back key reuses the back button view only to supply a window token for
		// hiding the keyboard.
		back(new_back_btn);
	}
}
