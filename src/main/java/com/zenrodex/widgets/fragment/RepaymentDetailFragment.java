/*
 * Shows a list of Dynamicdetail records. Building the view opens a cancelable progress dialog and
 * starts a worker thread. The thread reads the stored login data through LoginMessage and parses
 * its "message" entry into valueslist. It then posts a what code to handler: 1 fills the list, 3
 * shows the no-info toast, and 2 shows the unknown-error toast. The host activity can also swap in
 * a new list at any time through refreshdetail.
 */
package com.zenrodex.widgets.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.zenrodex.activity.LoanInfoActivity;
import com.zenrodex.activity.R;
import com.zenrodex.adapter.RepaymentInfoAdapter;
import com.zenrodex.bean.Dynamicdetail;
import com.zenrodex.parse.ParseJSON;
import com.zenrodex.util.LoginMessage;

import java.util.List;
import java.util.Map;

public class RepaymentDetailFragment extends Fragment implements
		LoanInfoActivity.RefreshInfo {

	ListView listView;

	ProgressDialog progressDialog;
	/**
	 * Written by the worker thread in init and read by fillListview once message 1 arrives.
	 */
	private List<Dynamicdetail> valueslist;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.repayment_detail_fragment,
				container, false);

		listView = (ListView) view.findViewById(R.id.repaymentListView);
		
		
		
		init();
		return view;
	}

	public void init() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getResources().getString(R.string.onloadingdata));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
		// The LoginMessage field is built when this thread object is created, so getActivity is
		// called on the calling thread and not inside run.
		new Thread() {
			LoginMessage loginMessage = new LoginMessage(getActivity());

			@Override
			public void run() {
				try{
				Map<String, String> map = loginMessage.getLoginMessage();
				valueslist = ParseJSON.getDynamicdetai(map.get("message"));
				// A null parse result means there is no record to show, so it leads to code 3
				// rather than an empty list.
				if (valueslist != null) {
					handler.sendEmptyMessage(1);
					progressDialog.dismiss();
				} else {
					progressDialog.dismiss();
					handler.sendEmptyMessage(3);
				}
				}catch(Exception e){
					// Any exception while reading or parsing the login data ends in code 2.
					progressDialog.dismiss();
					handler.sendEmptyMessage(2);
				}

			}
		}.start();

	}

	public void fillListview() {
		listView.setAdapter(new RepaymentInfoAdapter(getActivity(),valueslist));
	}
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment, so the
	 * codes posted by the worker thread are handled there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				fillListview();
				break;
			case 2:
				Toast.makeText(getActivity(), R.string.unknowerror,
						2000).show();
				break;
			case 3:
				Toast.makeText(getActivity(), R.string.nobcpriinfo,
						2000).show();
				break;

			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void refreshlist(List<String> valueslist) {
		
	}
	@Override
	public void refreshdetail(List<Dynamicdetail> dynlist) {
		// A null list keeps whatever adapter is already set.
		if(dynlist!=null){
			listView.setAdapter(new RepaymentInfoAdapter(getActivity(), dynlist));
		}
		
	}

}
