/*
 * Shows a summary of a loan application as three labeled fields under a header naming the
 * applicant. onCreateView reads the saved login map and emulated-login flag, then calls init. init
 * parses the saved login reply into a LoanProgressBean, takes the three labels from string
 * resources, and fills the values from the bean or, for an emulated login, from fixed resources. A
 * refresh from the activity either rebinds new values to the adapter or, with no adapter yet, runs
 * init.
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

import com.zenrodex.activity.LoanProgressActivity;
import com.zenrodex.activity.R;
import com.zenrodex.adapter.LoanProgressAdapter;
import com.zenrodex.bean.Dynamicdetail;
import com.zenrodex.bean.LoanProgressBean;
import com.zenrodex.parse.ParseJSON;
import com.zenrodex.util.LoginMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoanProgressFragment extends Fragment implements LoanProgressActivity.RefreshInfo{

	ListView listView;
	/**
	 * keylist and valueslist are index-aligned, three entries each after init.
	 */
	private List<String> keylist;
	private List<String> valueslist;
	private LoanProgressAdapter adapter;
	private LoginMessage loginMessage;
	private Map<String, String> map;
	boolean isEmu;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Login state is read in onCreateView instead, just before init needs it.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.loan_progress_fragment,
				container, false);
		listView = (ListView) view.findViewById(R.id.loanProgressListView);
		loginMessage = new LoginMessage(getActivity());
		map = loginMessage.getLoginMessage();
		// Set before init, because init's branches depend on it.
		isEmu= "1".equals(map.get("emulogin"));
		init();
		return view;
	}
	
	/**
	 * Bound to the looper of the thread that constructs the fragment; code 4 rebinds the current
	 * values, or asks for a reload when no adapter exists yet.
	 */
	Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), R.string.refreshfaild,2000).show();//刷新失败
				break;
			case 3:
				Toast.makeText(getActivity(), R.string.unknowerror, 2000).show();
				break;
			case 4:
				if (adapter != null) {
					adapter.setData(keylist, valueslist);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), R.string.resetloading,2000).show();
	
				}
				break;
			}
			super.handleMessage(msg);
		};
		
	};
		
	private void  init(){
		try {
			LoginMessage loginMessage = new LoginMessage(getActivity());
			Map<String, String> map = loginMessage.getLoginMessage();
			String personalinstring = map.get("message");
			LoanProgressBean bean = ParseJSON.getLoanProgress(personalinstring);
			// With an emulated login the list is built even when parsing gives null; otherwise a
			// null bean shows the no-application toast.
			if (bean != null||isEmu) {
				keylist = new ArrayList<String>();
				keylist.add(getResources().getString(R.string.titile_loan_progress_type)); //贷款类型
				keylist.add(getResources().getString(R.string.titile_loan_progress_Createdate));// 受理日期
				keylist.add(getResources().getString(R.string.titile_loan_progress_LoanTaskDetail));//任务描述
				valueslist = new ArrayList<String>();
				// Values follow the label order: loan type, accepted date, task description.
				if(isEmu){
					valueslist.add(getResources().getString(R.string.emu_LoanType));
					valueslist.add(getResources().getString(R.string.emu_Createdate));
					valueslist.add(getResources().getString(R.string.emu_LoanTaskDetail));
					
				}else{
				valueslist.add(bean.getLoanType());
				valueslist.add(bean.getCreatedate());
				valueslist.add(bean.getLoanTaskDetail());
				}
				View headview = getActivity().getLayoutInflater().inflate(R.layout.loanprogress_list_head, null, false);
				TextView nameTv=(TextView)headview.findViewById(R.id.loanprogress_name_tv);
				isEmu= "1".equals(map.get("emulogin"));
				// Emulated sessions show a fixed name resource; otherwise the bean's name, and the
				// bean is non-null there because a non-emulated session reaches this line only
				// with a bean.
				nameTv.setText(isEmu?getResources().getString(R.string.emu_name):bean.getName());
				adapter = new LoanProgressAdapter(getActivity(), keylist,valueslist);
				// The header is added before setAdapter, which older ListView versions require.
				listView.addHeaderView(headview);
				listView.setAdapter(adapter);
			} else {// 没有贷款申请时提示
				Toast.makeText(getActivity(), R.string.noloanapply, 2000).show();
			}
		} catch (Exception e) {
			Toast.makeText(getActivity(), R.string.unknowerror, 2000).show();
		}
	}

		@Override
		public void refreshlist(List<String> valueslist) {
			// Reuses the existing labels, so the new values should be the same three in the same
			// order; with no list yet, init() builds it from the reply the refresh has just saved.
			if(adapter!=null){
				adapter.setData(keylist, valueslist);
				adapter.notifyDataSetChanged();
			}else{
				init();
			}
		}

		@Override
		public void refreshdetail(List<Dynamicdetail> dynlist) {
		}
}
