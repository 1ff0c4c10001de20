/*
 * Shows a borrower's loan account as label/value rows, taken from the login reply saved at sign-in
 * rather than from a network call. onCreate reads the saved login map once to learn whether the
 * session is an emulated login. onCreateView inflates the layout and calls init, which parses the
 * saved "message" JSON into an Account, builds seven labels with seven matching values, and adds a
 * header showing the debt account number. The hosting activity can later push new values through
 * refreshlist, which pairs them with the same labels.
 */
package com.zenrodex.widgets.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.activity.LoanInfoActivity;
import com.zenrodex.activity.R;
import com.zenrodex.adapter.LoanInfoAdapter;
import com.zenrodex.bean.Account;
import com.zenrodex.bean.Dynamicdetail;
import com.zenrodex.parse.ParseJSON;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoanInfoFragment extends Fragment implements
		LoanInfoActivity.RefreshInfo {

	/**
	 * Assigned in onCreateView before init runs; init and refreshlist both use it.
	 */
	ListView listView;
	/**
	 * keylist and valueslist are index-aligned: row i shows keylist[i] beside valueslist[i], seven
	 * entries each after init.
	 */
	private List<String> keylist;
	private List<String> valueslist;
	private LoanInfoAdapter adapter;
	private LoginMessage loginMessage;
	private Map<String, String> map;
	/**
	 * True only when the saved "emulogin" value is exactly "1"; a missing key gives false, since
	 * equals on the literal returns false for null.
	 */
	boolean isEmu;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginMessage = new LoginMessage(getActivity());
		map = loginMessage.getLoginMessage();
		isEmu= "1".equals(map.get("emulogin"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.loaninfo_fragment_layout,
				container, false);
		listView = (ListView) view.findViewById(R.id.queryloanListView);
		// init adds rows to listView, so it must run after the view lookup above.
		init();
		return view;
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment, so handleMessage runs there
	 * and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), R.string.refreshfaild,
						2000).show();// 刷新失败
				break;
			case 3:
				Toast.makeText(getActivity(), R.string.unknowerror, 2000).show();
				break;
			// Code 4 rebinds the current labels and values; before init has built an adapter it
			// asks the user to reload instead.
			case 4:
				if (adapter != null) {
					adapter.setData(keylist, valueslist);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), R.string.resetloading,
							2000).show();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Any exception while parsing or building the header, such as a null debt account, ends in the
	 * unknown-error toast with no rows shown.
	 */
	public void init() {
		try {
			LoginMessage loginMessage = new LoginMessage(getActivity());
			Map<String, String> map = loginMessage.getLoginMessage();
			String personalinstring = map.get("message");
			Account account = ParseJSON.getAccount(personalinstring); // 获取账户信息。
			// A null Account means the saved reply held no account, so the else branch shows a
			// toast instead of building the list.
			if (account != null) {
				keylist = new ArrayList<String>();
				keylist.add("账户状态:");
				keylist.add("贷款开户日期:");
				keylist.add("贷款期限:");
				keylist.add("还款方式:");
				keylist.add("贷款总额:");
				keylist.add("贷款余额:");
				keylist.add("末次还款年月");
				valueslist = new ArrayList<String>();
				// Values are added in the same order as the labels above: state, open date, term,
				// repayment method, total, balance, last repayment month.
				valueslist.add(account.getState());// 房贷状态
				valueslist.add(account.getOpen_date());// 房贷开户日期
				valueslist.add(account.getLimit());// 房贷期限
				valueslist.add(account.getReturn_way_code());// 房贷还款方式
				valueslist.add(account.getAmount());// 贷款总额
				valueslist.add(account.getSurplus());// 结欠余额
				valueslist.add(account.getLast_month());// 末次还款月份
				View headview = getActivity().getLayoutInflater().inflate(
						R.layout.loaninfo_list_head, null, false);
				TextView nameTv = (TextView) headview
						.findViewById(R.id.personalinfo_name_tv);
				// "\\s*" strips all whitespace, so "6222 0000 1234" becomes "622200001234".
				String debt_account = account.getDebt_account().replaceAll(
						"\\s*", "");
				if(isEmu){
					// Emulated sessions show the number with part of it hidden by StringUtil.
					debt_account = StringUtil.hiddenPartofAccount(debt_account);
				}
				nameTv.setText(debt_account);
				adapter = new LoanInfoAdapter(getActivity(), keylist, valueslist);
				// The header is added before setAdapter, which older ListView versions require.
				listView.addHeaderView(headview);
				listView.setAdapter(adapter);
			} else {// 账户没有信息时提示
				Toast.makeText(getActivity(), R.string.nopersioninfo,
						2000).show();
			}
		} catch (Exception e) {
			Toast.makeText(getActivity(), R.string.unknowerror, 2000).show();
		}
	}

	@Override
	public void refreshlist(List<String> valueslist) {
		if (adapter != null) {
			adapter.setData(keylist, valueslist);
			adapter.notifyDataSetChanged();
		} else {
			adapter = new LoanInfoAdapter(getActivity(), keylist,
					valueslist);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void refreshdetail(List<Dynamicdetail> dynlist) {
	}
}
