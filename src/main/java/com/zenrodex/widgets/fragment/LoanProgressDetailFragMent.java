/*
 * Loads the step-by-step progress records of a loan application and lists them, doing the loading
 * on a worker thread. onCreateView reads the emulated-login flag, then init shows a cancelable
 * spinner and starts a thread. That thread either builds eight canned records from string
 * resources or reads servicecaseid and status from the saved login reply, requests the
 * LOAN_PROGRESS URL and parses the JSON. It stores the result in valueslist and posts a code to
 * handler, which fills the list (1), shows an unknown error (2) or a no-data message (3);
 * refreshdetail repeats the whole load.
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

import com.zenrodex.activity.LoanProgressActivity;
import com.zenrodex.activity.R;
import com.zenrodex.adapter.LoanProgressDetailAdapter;
import com.zenrodex.bean.Dynamicdetail;
import com.zenrodex.bean.LoanProgressBean;
import com.zenrodex.bean.LoanProgressDetailBean;
import com.zenrodex.http.HttpUtil;
import com.zenrodex.parse.ParseJSON;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.WSConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoanProgressDetailFragMent extends Fragment implements LoanProgressActivity.RefreshInfo{
	/**
	 * Written by the worker thread in init and read by fillListview on the handler's thread; it is
	 * assigned before message 1 is sent, so the handler sees the finished list.
	 */
	private List<LoanProgressDetailBean> valueslist;
	private LoginMessage loginMessage;
	private Map<String, String> map;
	/**
	 * True only when the saved "emulogin" value is exactly "1"; a missing key gives false.
	 */
	boolean isEmu;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.repayment_detail_fragment,
				container, false);
		listView=(ListView)view.findViewById(R.id.repaymentListView);
		loginMessage = new LoginMessage(getActivity());
		map = loginMessage.getLoginMessage();
		// Must be set before init, because the worker thread checks it to choose canned or network
		// data.
		isEmu= "1".equals(map.get("emulogin"));
		init();
		return view;
	}
	ListView listView;
	ProgressDialog progressDialog;
	/**
	 * Bound to the looper of the thread that constructs the fragment; the worker thread posts
	 * codes here so that the list is filled on that thread.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Code 1 is sent only after valueslist has been checked as non-null.
				fillListview();
				break;
			case 2:
				Toast.makeText(getActivity(), R.string.unknowerror, 2000).show();
				break;
			case 3:
				Toast.makeText(getActivity(), R.string.nobcpriinfo, 2000).show();
				break;
			}
			super.handleMessage(msg);
		};
		};
		
	/**
	 * Each call creates and shows a new dialog and starts a new thread, so each refresh runs a
	 * complete load.
	 */
	public void init(){
		progressDialog= new ProgressDialog(getActivity());
		progressDialog.setMessage(getResources().getString(R.string.onloadingdata));
		progressDialog.setIndeterminate(true);//不显示具体进度
		progressDialog.setCancelable(true);//允许取消
		progressDialog.show();
		new Thread(){
			// A field initializer of the anonymous subclass runs in its constructor, so this is
			// created on the calling thread, before start.
			LoginMessage loginMessage = new LoginMessage(getActivity());
			@Override
			public void run() {
				try {
						if(isEmu){
							valueslist=emuList();
						}
						else{
						// The login reply saved at sign-in supplies the case id and status used in
						// the query.
						String personalinstring=loginMessage.getLoginMessage().get("message");
						LoanProgressBean bean=	ParseJSON.getLoanProgress(personalinstring); 
						String servicecaseid=bean.getServicecaseid();
						String  status=bean.getStatus();
						//拼接url
						String url=WSConfig.LOAN_PROGRESS+"servicecaseid="+servicecaseid+"&"+"status="+status;
						// This blocking network call is why init does the loading on a separate
						// thread.
						String jsonString = HttpUtil.getString(url); //根据请求的URL，从网络请求JSON数据。通过HTTP协议，从网络获取数据，在子线程中执行。
						//解析JSON数据
						valueslist=ParseJSON.getlnprodetail(jsonString);
						}
						// A null parse result is treated as no data; an empty list still counts as
						// data and shows an empty list.
						if(valueslist!=null){
                				handler.sendEmptyMessage(1);//刷新列表
                				progressDialog.dismiss();
						}
						else{
							progressDialog.dismiss();
							handler.sendEmptyMessage(3);// 没有数据
						}
					} catch (Exception e) {
						progressDialog.dismiss();
						handler.sendEmptyMessage(2);// 未知错误。
					}
				}
		}.start();	
	}
	
	/**
	 * Builds a new adapter each time instead of updating one, so each load replaces the whole
	 * list.
	 */
	public void fillListview(){
		listView.setAdapter(new LoanProgressDetailAdapter(getActivity(), valueslist));
	}

	// 假数据
	private List<LoanProgressDetailBean> emuList() {
		// Eight records in fixed order: the first seven share one status and department string,
		// and each record takes its date and detail from the resource with its own number, 1 to 8.
		List<LoanProgressDetailBean> list = new ArrayList<LoanProgressDetailBean>();
		LoanProgressDetailBean temp = new LoanProgressDetailBean();
		temp.setTaskStatus(getResources().getString(
				R.string.emu_detail_TaskStatus));
		temp.setCreatedate(getResources().getString(R.string.emu_detail_date1));
		temp.setTaskDetail(getResources().getString(
				R.string.emu_detail_TaskDetail1));
		temp.setDepartmentName(getResources().getString(
				R.string.emu_detail_DepartmentName));

		LoanProgressDetailBean temp2 = new LoanProgressDetailBean();
		temp2.setTaskStatus(getResources().getString(
				R.string.emu_detail_TaskStatus));
		temp2.setCreatedate(getResources()
				.getString(R.string.emu_detail_date2));
		temp2.setTaskDetail(getResources().getString(
				R.string.emu_detail_TaskDetail2));
		temp2.setDepartmentName(getResources().getString(
				R.string.emu_detail_DepartmentName));

		LoanProgressDetailBean temp3 = new LoanProgressDetailBean();
		temp3.setTaskStatus(getResources().getString(
				R.string.emu_detail_TaskStatus));
		temp3.setCreatedate(getResources()
				.getString(R.string.emu_detail_date3));
		temp3.setTaskDetail(getResources().getString(
				R.string.emu_detail_TaskDetail3));
		temp3.setDepartmentName(getResources().getString(
				R.string.emu_detail_DepartmentName));
		LoanProgressDetailBean temp4 = new LoanProgressDetailBean();
		temp4.setTaskStatus(getResources().getString(
				R.string.emu_detail_TaskStatus));
		temp4.setCreatedate(getResources()
				.getString(R.string.emu_detail_date4));
		temp4.setTaskDetail(getResources().getString(
				R.string.emu_detail_TaskDetail4));
		temp4.setDepartmentName(getResources().getString(
				R.string.emu_detail_DepartmentName));
		LoanProgressDetailBean temp5 = new LoanProgressDetailBean();
		temp5.setTaskStatus(getResources().getString(
				R.string.emu_detail_TaskStatus));
		temp5.setCreatedate(getResources()
				.getString(R.string.emu_detail_date5));
		temp5.setTaskDetail(getResources().getString(
				R.string.emu_detail_TaskDetail5));
		temp5.setDepartmentName(getResources().getString(
				R.string.emu_detail_DepartmentName));
		LoanProgressDetailBean temp6 = new LoanProgressDetailBean();
		temp6.setTaskStatus(getResources().getString(
				R.string.emu_detail_TaskStatus));
		temp6.setCreatedate(getResources()
				.getString(R.string.emu_detail_date6));
		temp6.setTaskDetail(getResources().getString(
				R.string.emu_detail_TaskDetail6));
		temp6.setDepartmentName(getResources().getString(
				R.string.emu_detail_DepartmentName));
		LoanProgressDetailBean temp7 = new LoanProgressDetailBean();
		temp7.setTaskStatus(getResources().getString(
				R.string.emu_detail_TaskStatus));
		temp7.setCreatedate(getResources()
				.getString(R.string.emu_detail_date7));
		temp7.setTaskDetail(getResources().getString(
				R.string.emu_detail_TaskDetail7));
		temp7.setDepartmentName(getResources().getString(
				R.string.emu_detail_DepartmentName));
		LoanProgressDetailBean temp8 = new LoanProgressDetailBean();
		// The eighth record alone uses the in-progress status string.
		temp8.setTaskStatus(getResources().getString(
				R.string.emu_detail_TaskStatus_doing));
		temp8.setCreatedate(getResources()
				.getString(R.string.emu_detail_date8));
		temp8.setTaskDetail(getResources().getString(
				R.string.emu_detail_TaskDetail8));
		// The last record's department is the empty string rather than a resource.
		temp8.setDepartmentName("");
		list.add(temp);
		list.add(temp2);
		list.add(temp3);
		list.add(temp4);
		list.add(temp5);
		list.add(temp6);
		list.add(temp7);
		list.add(temp8);
		return list;
	}
	
	/**
	 * Empty: in this fragment only refreshdetail starts a reload.
	 */
	@Override
	public void refreshlist(List<String> valueslist) {
	}
	
	@Override
	public void refreshdetail(List<Dynamicdetail> dynlist) {
		// Ignores dynlist and reloads from scratch, showing the spinner again.
		init();
	}
}
