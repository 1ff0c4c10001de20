/*
 * Shows the result of one repayment calculation, passed in as the Serializable "repayment"
 * argument. On every start, init binds the views and copies the shared fields into them. The
 * concrete type then decides the layout. A RepaymentDx shows one monthly payment. Any other type
 * is treated as RepaymentDj and shows the first and last payments, plus a detail button that opens
 * CustomDialog with the whole list. Back removes this fragment and shows the caller named by
 * "fromTagname".
 */
package com.zenrodex.widgets.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.bean.Repayment;
import com.zenrodex.bean.RepaymentDj;
import com.zenrodex.bean.RepaymentDx;

import java.util.ArrayList;

public class RepaymentResultFragment extends BaseFragment {

	private EditText housePrice_edt; /*房屋总价*/
	private EditText firstPay_edt; /*首付*/
	private EditText loanTotal_edt; /*贷款总额*/
	private EditText pfcRate_edt; /*公积金贷款利率*/
	private EditText comRate_edt; /*商业贷款利率*/
	private EditText totalPay_edt; /*应还本息总额*/
	private EditText interest_edt; /*贷款利息*/
	private EditText months_edt; /*还款月数*/
	private EditText monthsPay_edt; /*每月还款额*/

	private EditText monthsFirstPay_edt; /*首月还款额*/
	private EditText monthsLastPay_edt; /*末月还款额*/
	/**
	 * These containers are shown or hidden as a group depending on the repayment type.
	 */
	private View monthsPay_view;
	private View monthsPay_first;
	private View monthsPay_last;
	private View monthsPay_listview;

	private ListView payList;
	private Button detail_btn;
	private Button new_back_btn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.repayment_result, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		init();

	}

	/**
	 * Called from onStart, so each return to this fragment rebuilds the fields and listeners from
	 * the same argument.
	 */
	private void init() {
		View v = getView();
		housePrice_edt = (EditText)v.findViewById(R.id.housePrice);
		firstPay_edt = (EditText)v.findViewById(R.id.firstPay);
		loanTotal_edt = (EditText)v.findViewById(R.id.loanTotal);
		pfcRate_edt = (EditText)v.findViewById(R.id.pfcRate);
		comRate_edt = (EditText)v.findViewById(R.id.comRate);
		totalPay_edt = (EditText)v.findViewById(R.id.totalPay);
		interest_edt = (EditText)v.findViewById(R.id.interest);
		months_edt = (EditText)v.findViewById(R.id.months);
		monthsPay_view = v.findViewById(R.id.monthsPay_view);
		monthsPay_edt = (EditText)v.findViewById(R.id.monthsPay);
		monthsPay_first = v.findViewById(R.id.monthsPay_first);
		monthsPay_last = v.findViewById(R.id.monthsPay_last);
		monthsPay_listview = v.findViewById(R.id.monthsPay_listview);
		monthsFirstPay_edt = (EditText)v.findViewById(R.id.monthsFirstPay);
		monthsLastPay_edt = (EditText)v.findViewById(R.id.monthsLastPay);
		detail_btn = (Button)v.findViewById(R.id.detail_btn);
		new_back_btn = (Button)v.findViewById(R.id.new_back_btn);
		
		new_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back(v);
			}
		});

		// The argument must be present; a missing "repayment" gives null and the next line throws.
		Repayment repayment = (Repayment)getArguments().getSerializable("repayment");
		housePrice_edt.setText(repayment.getHousePrice());
		firstPay_edt.setText(repayment.getFirstPay());
		loanTotal_edt.setText(repayment.getLoanTotal());
		pfcRate_edt.setText(repayment.getPfcRate());
		comRate_edt.setText(repayment.getComRate());
		totalPay_edt.setText(repayment.getTotalPay());
		interest_edt.setText(repayment.getInterest());
		months_edt.setText(repayment.getMonths());
		// Anything that is not a RepaymentDx goes to the else branch and is cast to RepaymentDj,
		// so any other Repayment subtype would throw ClassCastException.
		if(repayment instanceof RepaymentDx){
			monthsPay_view.setVisibility(View.VISIBLE);
			monthsPay_first.setVisibility(View.GONE);
			monthsPay_last.setVisibility(View.GONE);
			monthsPay_listview.setVisibility(View.GONE);
			monthsPay_edt.setText(((RepaymentDx) repayment).getMonthsPay());

		}else{
			final RepaymentDj dj = (RepaymentDj)repayment;
			monthsPay_view.setVisibility(View.GONE);
			monthsPay_first.setVisibility(View.VISIBLE);
			monthsPay_last.setVisibility(View.VISIBLE);
			monthsPay_listview.setVisibility(View.VISIBLE);
			// The cast needs the runtime list to be an ArrayList.
			final ArrayList<String> strings = (ArrayList<String>) dj.getMonthsPay();
			// With a null or empty list the first and last fields stay blank and the detail button
			// gets no listener. With 240 entries, first shows index 0 and last shows index 239.
			if(strings!=null&&strings.size()>0)
			{
				monthsFirstPay_edt.setText(strings.get(0));
				monthsLastPay_edt.setText(strings.get(strings.size()-1));
				detail_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
							// The dialog receives the full list of monthly amounts and is added
							// under the tag "customdialog".
							CustomDialog customDialo=CustomDialog.getInstance(strings);
							customDialo.show(getFragmentManager(),"customdialog");
					}
				});
				
			}
		}
		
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
		String fromTag = getArguments().getString("fromTagname");
		FragmentManager fm = getFragmentManager();
		Fragment fromfgmt = fm.findFragmentByTag(fromTag);
		// Unlike the calculator's back, this detaches and removes itself, so the result is
		// discarded and the caller is shown again.
		fm.beginTransaction().detach(this).remove(this).show(fromfgmt).commit();
		((GJJMainActivity) getActivity()).setLastFgmtTag(2, fromTag);
	}

	@Override
	public void dobackKeyPressed() {
		// The back key goes through the same path as the on-screen back button.
		back(new_back_btn);
	}
}
