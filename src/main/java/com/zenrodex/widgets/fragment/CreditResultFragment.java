/*
 * Shows the loan figures computed by CreditFragment: each time the fragment starts, the Credit
 * stored under the "credit" argument fills four text fields. The back button and the back key both
 * remove this fragment and reshow the fragment whose tag came in "fromTagname".
 */
package com.zenrodex.widgets.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.bean.Credit;

public class CreditResultFragment extends BaseFragment {

	private Button new_back_btn;
	private EditText pfcLoanAmount_edt;
	private EditText exPfcLoanAmount_edt;
	private EditText loanAmount_edt;
	private EditText loanYear_edt;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.credit_result, container,false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		init();
	}
	
	private void init() {
		View v = getView();
		new_back_btn = ((Button)v.findViewById(R.id.new_back_btn));
		new_back_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				back(v);
			}
		});
		pfcLoanAmount_edt = (EditText) v.findViewById(R.id.pfcLoanAmount);
		exPfcLoanAmount_edt = (EditText) v.findViewById(R.id.exPfcLoanAmount);
		loanAmount_edt = (EditText) v.findViewById(R.id.loanAmount);
		loanYear_edt = (EditText) v.findViewById(R.id.loanYear);
		
		// The "credit" argument is required; CreditFragment.skip stores it together with
		// "fromTagname".
		Credit credit = (Credit) getArguments().getSerializable("credit");
		pfcLoanAmount_edt.setText(credit.getPfcLoanAmount());
		exPfcLoanAmount_edt.setText(credit.getExPfcLoanAmount());
		loanAmount_edt.setText(credit.getLoanAmount());
		loanYear_edt.setText(credit.getLoanYear());
	}
	
	private void back(View v) {
		hiddenInputMethod(v);
		String fromTag = getArguments().getString("fromTagname");
		FragmentManager fm = getFragmentManager();
		Fragment fromfgmt = fm.findFragmentByTag(fromTag);
		// Removing rather than hiding means that, once the commit has run, a later calculation
		// finds nothing under the "credit" tag and adds a new result fragment.
		fm.beginTransaction().remove(this).show(fromfgmt).commit();
		((GJJMainActivity)getActivity()).setLastFgmtTag(2, fromTag);
	}
	
	@Override
	public void dobackKeyPressed() {
		// The back key takes the same path as the back button.
		back(new_back_btn);
	}
	
	private void hiddenInputMethod(View view) {
		InputMethodManager inputmm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		view.clearFocus();
		inputmm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
