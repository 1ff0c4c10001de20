/*
 * Reads basic and supplementary deposit details from the stored login message and passes each
 * non-null list to ListUtil for grouping and sorting. It then shows one list at a time in the same
 * ListView. The toggle button's text holds the state: while it reads the basic-fund label, the
 * supplementary list is on screen.
 */
package com.zenrodex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.adapter.BcPersionDetailAdapter;
import com.zenrodex.adapter.PersonalDetailAdapter;
import com.zenrodex.bean.BcPriDetail;
import com.zenrodex.bean.PriDetail;
import com.zenrodex.parse.ParseJSON;
import com.zenrodex.util.ListUtil;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.MyApplication;

import java.util.List;

/**
 * 个人明细：按单位列出基本公积金缴存明细，标题按钮切换到补充公积金明细
 */
public class PersonalDetailV2Activity extends FragmentActivity implements View.OnClickListener {
	private Button backBtn;
	private Button fundBtn; // 基本/补充公积金切换
	private TextView titleTv;
	private ListView listView;
	private List<PriDetail> prilist;
	private List<BcPriDetail> bcprilist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.personal_detail_layout);
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		fundBtn = (Button) findViewById(R.id.gjj_fund_btn);
		fundBtn.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.top_title_tv);
		listView = (ListView) findViewById(R.id.personalListView);

		String message = new LoginMessage(this).getLoginMessage().get("message");
		prilist = ParseJSON.getPriDetail(message);
		bcprilist = ParseJSON.getBcPriDetail(message);
		// The parser may return null for either list, so each is checked here; showBasic and
		// onClick check again before use.
		if (prilist != null) {
			ListUtil.prigroupByNameAndSort(prilist);
		}
		if (bcprilist != null) {
			ListUtil.bcprigroupByNameAndSort(bcprilist);
		}
		// Basic details are the first view shown. This call also sets the button to the
		// supplementary label that the toggle in onClick depends on.
		showBasic();
	}

	private void showBasic() {
		titleTv.setText(R.string.basic_detail);
		fundBtn.setText(R.string.supply_gjj);
		if (prilist != null && prilist.size() > 0) {
			listView.setAdapter(new PersonalDetailAdapter(this, prilist));
		} else {// 没有缴存明细
			// Clearing the adapter removes any supplementary rows left from an earlier toggle, so
			// the empty case never shows stale data.
			listView.setAdapter(null);
			Toast.makeText(this, R.string.nopriinfo, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.gjj_fund_btn:
			// The button shows base_gjj only while supplementary rows are displayed, so a tap then
			// returns to basic. When supplementary data is missing, the title and button stay
			// unchanged, so the next tap shows the same toast.
			if (getString(R.string.base_gjj).equals(fundBtn.getText().toString())) {
				showBasic();
			} else if (bcprilist == null || bcprilist.size() == 0) {// 没有补充公积金明细
				Toast.makeText(this, R.string.nobcpriinfo, Toast.LENGTH_SHORT).show();
			} else {
				titleTv.setText(R.string.supply_detail);
				fundBtn.setText(R.string.base_gjj);
				listView.setAdapter(new BcPersionDetailAdapter(this, bcprilist));
			}
			break;
		}
	}
}
