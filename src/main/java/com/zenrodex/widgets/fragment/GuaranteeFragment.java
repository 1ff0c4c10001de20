/*
 * Calculates a guarantee fee from an amount in ten-thousands and a loan term of 1 to 30 years. The
 * rate for each year is read from the baifeilist array at the index equal to the year. The
 * fee-query button opens FeeQueryFragment in relLayout3, hiding this fragment and passing this
 * fragment's tag so the list can return here. The back button and hardware back hide this fragment
 * and show the fragment named by "fromTagname", then tell the activity for tab 2.
 */
package com.zenrodex.widgets.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.util.AsistUtils;

import java.text.DecimalFormat;

public class GuaranteeFragment extends BaseFragment {

	private EditText bf_amount_edt, bf_years_edt;
	private EditText result_edt;
	private Button calculate_btn;
	private Button fee_query_btn;
	private Button new_back_btn;
	private String[] rates;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.guarantee, container, false);
	}

	/**
	 * init runs on every onStart, so views, listeners and the rates array are looked up again each
	 * time the fragment becomes visible.
	 */
	@Override
	public void onStart() {
		super.onStart();
		init();
	}

	private void init() {
		View v = getView();
		bf_amount_edt = (EditText) v.findViewById(R.id.bf_amount);
		bf_years_edt = (EditText) v.findViewById(R.id.bf_years);
		result_edt = (EditText) v.findViewById(R.id.result);
		calculate_btn = (Button) v.findViewById(R.id.calculate);
		calculate_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onCalculate();
			}
		});
		new_back_btn = (Button) v.findViewById(R.id.new_back_btn);
		new_back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back(v);
			}
		});
		rates = getResources().getStringArray(R.array.baifeilist);
		fee_query_btn = (Button) v.findViewById(R.id.fee_query_btn);
		fee_query_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				skip();
			}
		});
	}

	public void onCalculate() {
		String bf_amount_txt = bf_amount_edt.getText().toString();
		// The amount is entered in units of ten thousand, and may have decimals.
		if (bf_amount_txt != null && !bf_amount_txt.equals("")) {
			double bf_amount = (Double.valueOf(bf_amount_txt)) * 10000;
			String bf_years_txt = bf_years_edt.getText().toString();
			if (bf_years_txt != null && !bf_years_txt.equals("")) {
				int bf_years = Integer.valueOf(bf_years_txt);
				// The year is used directly as an index into the rates array, whose entry 0 is unused.
				if (bf_years < 1 || bf_years > 30) {
					showToast("年限必须是1和30之间的数字");
				} else {
					double rate = getRate(bf_years);
					// Multiplying by 10000 and then dividing by 10000 gives the entered amount
					// times the rate: "20" for 5 years shows 20 × rates[5] to two decimals.
					result_edt.setText(format(bf_amount * rate / 10000));
					// The keyboard is hidden only after a valid result; validation toasts leave it
					// open.
					AsistUtils.hideInputMethod(getActivity());
				}
			} else {
				showToast("请输入贷款年限");
			}
		} else {
			showToast("请输入贷款金额");
		}
	}

	private String format(double value) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(value);
	}

	private double getRate(int year) {
		String rate = rates[year];
		return Double.valueOf(rate);
	}

	private void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	private void hiddenInputMethod(View view) {
		InputMethodManager inputmm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		view.clearFocus();
		inputmm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private void back(View v) {
		hiddenInputMethod(v);
		String fromTag = getArguments().getString("fromTagname");
		FragmentManager fm = getFragmentManager();
		Fragment fromfgmt = fm.findFragmentByTag(fromTag);
		fm.beginTransaction().hide(this).show(fromfgmt).commit();
		((GJJMainActivity) getActivity()).setLastFgmtTag(2, fromTag);
	}

	private void skip() {
		FeeQueryFragment feeQueryFragment = new FeeQueryFragment();
		Bundle bundle = new Bundle();
		// This fragment's own tag becomes the list's "fromTagname", which FeeQueryFragment.back
		// uses to show this fragment again.
		bundle.putString("fromTagname", getTag());
		feeQueryFragment.setArguments(bundle);
		addFragment(feeQueryFragment, bundle, R.id.relLayout3, "feeQueryFragment");
	}

	/**
	 * Always hides this fragment, then looks up the tag: if nothing has it, the new fragment is
	 * added. An existing one that is added and hidden is shown. One that is not added is added
	 * again, or reattached if it is detached. Each case reports to the activity before the commit.
	 */
	private void addFragment(Fragment newfgmt, Bundle barg, int id, String tag) {
		Fragment oldfgmt = fm.findFragmentByTag(tag);
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
		ft.hide(this);
		if (oldfgmt == null) {
			newfgmt.setArguments(barg);
			ft.add(id, newfgmt, tag);
			onAddFragment(tag, newfgmt);
		} else {
			if (oldfgmt.isAdded()) {
				if (oldfgmt.isHidden())
					ft.show(oldfgmt);
				else if (oldfgmt.isDetached())
					ft.detach(oldfgmt);
			} else {
				if (!oldfgmt.isDetached()) {
					oldfgmt.setArguments(barg);
					ft.add(id, oldfgmt, tag);
				} else
					ft.attach(oldfgmt);
			}
			onAddFragment(tag, oldfgmt);
		}
		ft.commit();
	}

	public void onAddFragment(String tag, Fragment fgmt) {
		GJJMainActivity gjjactivity = (GJJMainActivity) getActivity();
		// Only BaseFragment subclasses are reported, always under tab index 2.
		if (fgmt instanceof BaseFragment) {
			getArguments().getInt("tabindex");
			gjjactivity.doOnAddFragment(2, tag, fgmt);
		}
	}

	@Override
	public void dobackKeyPressed() {
		back(new_back_btn);
	}
}
