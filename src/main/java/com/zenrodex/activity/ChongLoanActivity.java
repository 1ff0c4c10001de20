/*
 * Parses the JSON passed in the intent into a ChongLoanBean and shows it as two key/value lists.
 * Agreement fields go in the top list under a header, and every repayer's four fields go in the
 * lower list. Keys and values are kept in parallel lists that ChongLoanAdapter receives together.
 * The back button only calls onBackPressed.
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

import com.zenrodex.adapter.ChongLoanAdapter;
import com.zenrodex.bean.ChongLoanBean;
import com.zenrodex.bean.ChongPersonInfo;
import com.zenrodex.parse.ParseJSON;
import com.zenrodex.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 冲还贷信息：协议信息及各还贷人，数据为查询返回的json(extra "jsonStr")
 */
public class ChongLoanActivity extends FragmentActivity implements View.OnClickListener {
	private Button backBtn;
	private ListView basicListView;
	private ListView otherListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.chong_loan_layout);
		backBtn = (Button) findViewById(R.id.new_back_btn);
		backBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.top_title_tv)).setText(R.string.chong_loan);
		basicListView = (ListView) findViewById(R.id.basiclist);
		otherListView = (ListView) findViewById(R.id.otherlist);

		// When the parser returns null, a toast is shown and both lists stay without adapters. The
		// back button still works because it was wired before this point.
		ChongLoanBean bean = ParseJSON.getChongLoanBean(getIntent().getStringExtra("jsonStr"));
		if (bean == null) {
			Toast.makeText(this, R.string.unknowerror, Toast.LENGTH_SHORT).show();
			return;
		}
		// These are parallel lists: entry i of keylist labels entry i of valueslist. Every add has
		// to be paired, or all later rows shift against their labels.
		List<String> keylist = new ArrayList<String>();
		List<String> valueslist = new ArrayList<String>();
		keylist.add("委托编号");
		valueslist.add(bean.getId());
		keylist.add("签订日期");
		valueslist.add(bean.getDate());
		keylist.add("受托银行");
		valueslist.add(bean.getBank());
		keylist.add("冲还贷类型");
		valueslist.add(bean.getChong_loan_type());
		keylist.add("贷款类型");
		valueslist.add(bean.getLoan_type());
		keylist.add("公积金贷款账号");
		valueslist.add(bean.getGjj_account());
		keylist.add("商业贷款账号");
		valueslist.add(bean.getBusiness_accout());
		View headview = getLayoutInflater().inflate(R.layout.chongloan_head, null, false);
		((TextView) headview.findViewById(R.id.personalinfo_name_tv)).setText(bean.getGjj_account());
		// The header is added before setAdapter, which older ListView versions require.
		basicListView.addHeaderView(headview);
		basicListView.setAdapter(new ChongLoanAdapter(this, keylist, valueslist));

		// 还贷人，按还贷顺序逐人列出
		List<String> personkeys = new ArrayList<String>();
		List<String> personvalues = new ArrayList<String>();
		// Each person contributes four consecutive rows, so n repayers give 4n rows; for example,
		// two people fill rows 0-3 and 4-7. bean.getList() is iterated directly, so it has to be
		// non-null.
		for (ChongPersonInfo info : bean.getList()) {
			personkeys.add("还贷顺序");
			personvalues.add(info.getSequence());
			personkeys.add("姓名");
			personvalues.add(info.getName());
			personkeys.add("申请关系");
			personvalues.add(info.getApply_relation());
			personkeys.add("开始日期");
			personvalues.add(info.getDate());
		}
		otherListView.setAdapter(new ChongLoanAdapter(this, personkeys, personvalues));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.new_back_btn) {
			onBackPressed();
		}
	}
}
