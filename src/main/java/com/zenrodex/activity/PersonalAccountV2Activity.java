/*
 * Builds a key/value list of the personal fund account from the stored login message. It holds
 * seven rows for the basic account, then, when present, a heading row and the same seven rows for
 * the supplementary account. In simulated-login mode (emulogin "1") name, account and unit values
 * are partly masked and EmuDialog is shown. keylist and valueslist are parallel lists filled by
 * addRows and handed together to PersonalInfoLstAdapter.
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

import com.zenrodex.adapter.PersonalInfoLstAdapter;
import com.zenrodex.bean.VPrivateBasicInfo;
import com.zenrodex.bean.VPrivateBcInfo;
import com.zenrodex.parse.ParseJSON;
import com.zenrodex.util.EmuDialog;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.MyApplication;
import com.zenrodex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人账户：基本公积金账户，有补充公积金时其后接补充公积金账户
 */
public class PersonalAccountV2Activity extends FragmentActivity implements View.OnClickListener {
	private Button backBtn;
	private ListView listView;
	private List<String> keylist;
	private List<String> valueslist;
	private boolean isEmu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.personal_account_new);
		backBtn = (Button) findViewById(R.id.new_back_btn);
		backBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.top_title_tv)).setText(R.string.person_account);
		listView = (ListView) findViewById(R.id.basiclist);

		Map<String, String> map = new LoginMessage(this).getLoginMessage();
		// Only the exact string "1" enables the mode. A missing key gives null, and
		// "1".equals(null) is false, so the page then runs in normal mode.
		isEmu = "1".equals(map.get("emulogin"));
		// Both parsers read the same stored message.
		VPrivateBasicInfo basic = ParseJSON.getBasic(map.get("message"));
		if (basic == null) {// 没有账户信息
			Toast.makeText(this, R.string.noaccountinfo, Toast.LENGTH_SHORT).show();
			// Returning here leaves the list without header or adapter, and EmuDialog is not shown
			// even in simulated mode.
			return;
		}
		// The lists are created only after basic passes the null check, so addRows always has
		// lists to fill.
		keylist = new ArrayList<String>();
		valueslist = new ArrayList<String>();
		addRows(basic.getPriAccount(), basic.getUnitName(), basic.getOpenDate(), basic.getLastPayMonth(),
				basic.getMonthPay(), basic.getSurplusDef(), basic.getHjState());
		VPrivateBcInfo bc = ParseJSON.getBc(map.get("message"));
		if (bc != null) {// 补充公积金账户
			// This heading row has an empty value. With both accounts the list has 7 + 1 + 7 = 15
			// rows.
			keylist.add(getString(R.string.supply_account));
			valueslist.add("");
			addRows(bc.getPriAccount(), bc.getUnitName(), bc.getOpenDate(), bc.getLastPayMonth(),
					bc.getMonthPay(), bc.getSurplusDef(), bc.getHjState());
		}
		View headview = getLayoutInflater().inflate(R.layout.personalinfo_list_head, null, false);
		TextView nameTv = (TextView) headview.findViewById(R.id.personalinfo_name_tv);
		// The header name is masked in simulated mode, matching the masked rows.
		nameTv.setText(isEmu ? StringUtil.hiddenPartofName(basic.getName()) : basic.getName());
		listView.addHeaderView(headview);
		listView.setAdapter(new PersonalInfoLstAdapter(this, keylist, valueslist));
		if (isEmu) {
			EmuDialog.show(this);
		}
	}

	/* 账号、单位名称在模拟查询时部分隐藏 */
	private void addRows(String account, String unitName, String openDate, String lastPayMonth,
			String monthPay, String surplusDef, String state) {
		keylist.add("个人账号:");
		valueslist.add(isEmu ? StringUtil.hiddenPartofAccount(account) : account);
		keylist.add("单位名称:");
		valueslist.add(isEmu ? StringUtil.hiddenPartofCompany(unitName) : unitName);
		keylist.add("开户日期:");
		// Dates go through StringUtil.format_inner with the raw value as both the first and second
		// argument and 0. The remaining values are shown as received.
		valueslist.add(StringUtil.format_inner(openDate, openDate, 0));
		keylist.add("缴至年月:");
		valueslist.add(StringUtil.format_inner(lastPayMonth, lastPayMonth, 0));
		keylist.add("月缴存额:");
		valueslist.add(monthPay);
		keylist.add("账户余额:");
		valueslist.add(surplusDef);
		keylist.add("账户状态:");
		valueslist.add(state);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.new_back_btn) {
			onBackPressed();
		}
	}
}
