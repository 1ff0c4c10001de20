/*
 * Shows the loan progress screen from the saved login map. Only when loginstate is "S" does it add
 * a LoanProgressFragment into the frame layout. The back button returns to the previous screen,
 * and the activity registers itself with MyApplication.
 */
package com.zenrodex.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrodex.adapter.LoanProgressAdapter;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.MyApplication;
import com.zenrodex.widgets.fragment.LoanProgressFragment;

import java.util.List;
import java.util.Map;

public class TestActivity extends FragmentActivity implements View.OnClickListener {
	private String loginstate;
	private LoginMessage loginMessage;
	private Map<String, String> map;
	private Button backBtn, detailBtn;
	private TextView titleTv;
	private LinearLayout loanProgressLayout;
	private ListView listView;
	private LoanProgressAdapter adapter;
	private String json;
	private LoanProgressActivity.RefreshInfo rinfo, loandetail;

	private ProgressDialog progressDialog;

	private List<String> keylist, valueslist;
	private boolean isEmu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.loan_progress);
		loginMessage = new LoginMessage(this);
		map = loginMessage.getLoginMessage();
		loginstate = map.get("loginstate");
		backBtn = (Button) findViewById(R.id.loan_detail_back_btn);
		backBtn.setOnClickListener(this);
		detailBtn = (Button) findViewById(R.id.loan_detail_btn);
		// The detail button is hidden, and onClick ignores its clicks.
		detailBtn.setVisibility(View.GONE);
		detailBtn.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.progress_top_title_tv);
		titleTv.setText(R.string.loan_progress);
		listView = (ListView) findViewById(R.id.loanProgressListView);
		// isEmu is true only when emulogin is exactly "1"; a missing key gives false.
		isEmu = "1".equals(map.get("emulogin"));
		loanProgressLayout = (LinearLayout) findViewById(R.id.loanprogress_lnlayout);
		
		if(loginstate.equals("S")){
			Log.i("click", "初始化fragements");
			initFramgements();
		}
		
	}

	/**
	 * Adds the fragment under the tag loanprogress_fragment so it can be found again by that tag.
	 * commit schedules the transaction rather than running it at once.
	 */
	protected void initFramgements() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		LoanProgressFragment loanProgressfgmt = new LoanProgressFragment();
		ft.add(R.id.loanprogress_fragment_frmlayout, loanProgressfgmt,
				"loanprogress_fragment");
		ft.commit();
	}
	
	
	@Override
	public void onClick(View v) {
		// Only the back button has a case, and it delegates to onBackPressed, so it behaves like
		// the system back key.
		switch (v.getId()) {
		case R.id.loan_detail_back_btn:
			this.onBackPressed();
			break;
		}
	}

}
