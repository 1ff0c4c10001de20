/*
 * Collects a provident fund loan application on a form, checks the required fields one at a time,
 * and works out the loanable basic-fund amount, supplementary-fund amount, total amount and a
 * range of loan years. A click on either calculate button runs the whole chain in clickListener.
 * That chain reads the views bound by init, applies the per-person and combined caps held in the
 * limit fields, and packs the results as display strings into a Credit. skip then passes that
 * Credit to a CreditResultFragment added under the tag "credit". back hides this form and reshows
 * the fragment named by the "fromTagname" argument.
 */
package com.zenrodex.widgets.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.bean.Credit;

import java.text.DecimalFormat;

public class CreditFragment extends BaseFragment {
	
	private EditText houseYear_edt;
	private EditText mainLoaneePfcAmount_edt;
	private EditText mainLoaneePfcMonthPay_edt;
	private EditText mainLoaneeAge_edt;
	private CheckBox mainLoaneeGender_cbx;
	private EditText housePrice_edt;
	private EditText secondaryPfcAmount_edt;
	private EditText secondaryExPfcAmount_edt;
	private EditText mainLoaneeExPfcAmount_edt;
	private EditText secondaryMonthPay_edt;
	private CheckBox houseType_cbx;
	private Button calculate;
	private Button new_back_btn;
	private Button calBtn;
	
	/**
	 * Per-borrower cap on the basic-fund loan derived from a balance, applied separately to the
	 * main and the secondary borrower.
	 */
	private int basicLoanLimit = 500000;
	/**
	 * Per-borrower cap on the supplementary-fund loan.
	 */
	private int extraLoanLimit = 100000;
	/**
	 * Cap on both borrowers' basic-fund loans added together, applied after each has been cut to
	 * its own repayment capacity.
	 */
	private int basicTotalLoanLimit = 1000000;
	/**
	 * Cap on the two supplementary-fund loans added together.
	 */
	private int extraTotalLoanLimit = 200000;
	/**
	 * Multiplier turning a basic-fund balance into a loan amount; a balance of 10000 gives 400000.
	 */
	private int basicLoanParm = 40;
	/**
	 * Multiplier for supplementary-fund balances; a balance of 3000 gives 60000.
	 */
	private int extraLoanParm = 20;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.credit, container,false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Views are looked up and listeners attached on every start, which relies on getView()
		// returning the layout inflated in onCreateView.
		init();
	}
	
	private void init() {
		View v = getView();
		houseYear_edt = ((EditText)v.findViewById(R.id.houseYear));
		mainLoaneePfcAmount_edt = ((EditText)v.findViewById(R.id.mainLoaneePfcAmount));
		mainLoaneePfcMonthPay_edt = ((EditText)v.findViewById(R.id.mainLoaneePfcMonthPay));
		mainLoaneeAge_edt = ((EditText)v.findViewById(R.id.mainLoaneeAge));
		mainLoaneeGender_cbx = ((CheckBox)v.findViewById(R.id.mainLoaneeGender));
		housePrice_edt = ((EditText)v.findViewById(R.id.housePrice));
		secondaryPfcAmount_edt = ((EditText)v.findViewById(R.id.secondaryPfcAmount));
		secondaryExPfcAmount_edt = ((EditText)v.findViewById(R.id.secondaryExPfcAmount));
		secondaryMonthPay_edt = ((EditText)v.findViewById(R.id.secondaryMonthPay));
		houseType_cbx = ((CheckBox)v.findViewById(R.id.house_type));
		mainLoaneeExPfcAmount_edt = ((EditText)v.findViewById(R.id.mainLoaneeExPfcAmount));
		new_back_btn = ((Button)v.findViewById(R.id.new_back_btn));
		new_back_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				back(v);
			}
		});
		calculate = (Button) v.findViewById(R.id.calculate);
		// Both calculate buttons share one listener, which switches on the view id.
		calculate.setOnClickListener(clickListener);
		calBtn = (Button) v.findViewById(R.id.calculate2);
		calBtn.setOnClickListener(clickListener);
	}
	
	
	private void back(View v) {
		hiddenInputMethod(v);
		// The arguments must carry "fromTagname", the tag of the fragment that opened this form.
		String fromTag = getArguments().getString("fromTagname");
		FragmentManager fm = getFragmentManager();
		Fragment fromfgmt = fm.findFragmentByTag(fromTag);
		// Hiding rather than removing keeps this form and its entered values for the next time it
		// is shown.
		fm.beginTransaction().hide(this).show(fromfgmt).commit();
		((GJJMainActivity)getActivity()).setLastFgmtTag(2, fromTag);
	}
	
	private void skip(Credit credit) {
		CreditResultFragment creditResultFragment = new CreditResultFragment();
		Bundle bundle = new Bundle();
		// The result screen gets this fragment's tag so its own back can reshow this form.
		bundle.putString("fromTagname", getTag());
		bundle.putSerializable("credit", credit);
		creditResultFragment.setArguments(bundle);
		// The tag is always "credit", so a later calculation looks up the earlier result fragment
		// inside addFragment.
		addFragment(creditResultFragment, bundle, R.id.relLayout3, "credit");
	}
	
	/**
	 * Returns the years left before mostAge, capped at mostLoanYear; age 40 with mostAge 60 and
	 * mostLoanYear 25 gives 20, and an age at or above mostAge gives 0.
	 */
	private int calcLoanYear(int age, int mostAge, int mostLoanYear) {
		int val = 0;
		if(mostAge > age) {
			val = mostAge - age;
			if(val > mostLoanYear) {
				val = mostLoanYear;
			} 
		}
		return val;
	}
	
	/**
	 * houseType is the checked house-type box and gives 30; otherwise a house age of 3 gives 15,
	 * 10 gives 35 - 10 = 25, 19 gives 16, and 20 or more gives 30. The three ranges cover every
	 * int.
	 */
	private int getMostLoanYear(boolean houseType, int houseYear) {
		int val = 0;
		if(houseType) {//非普通，最多30年
			val = 30;
		} else {//普通
			//房龄5年以内，最多15年
			if(houseYear <= 5)
				val = 15;
			//房龄6-19年，35 - 房龄年数
			if(houseYear >= 6 && houseYear <= 19)
				val = 35 - houseYear;
			
			//房龄20年以上，最多30年
			if(houseYear >= 20)
				val = 30;
		}
		return val;
	}
	
	private double getMostHousePriceRate() {
		return 0.8;
	}
	
	/**
	 * A checked gender box allows borrowing up to age 65, an unchecked one up to 60.
	 */
	private int getMainLoaneeMostAge(boolean gender) {
		return gender ? 65 : 60;
	}
	
	private void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Validation stops at the first failing required field with a toast, and nothing is computed.
	 * The order is the main borrower's balance, monthly contribution, age, house price, then house
	 * age.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.calculate2: case R.id.calculate:
				String mainLoaneePfcAmount_txt = mainLoaneePfcAmount_edt.getText().toString();
				if(mainLoaneePfcAmount_txt == null || mainLoaneePfcAmount_txt.equals("")) {
					showToast("请填写主贷人的基本公积金余额");
				} else if(Integer.valueOf(mainLoaneePfcAmount_txt) <= 0) {
					showToast("请填写主贷人的基本公积金余额");
				} else {
					int mainLoaneePfcAmount = Integer.valueOf(mainLoaneePfcAmount_txt);
					String mainLoaneePfcMonthPay_txt = mainLoaneePfcMonthPay_edt.getText().toString();
					if(mainLoaneePfcMonthPay_txt == null || mainLoaneePfcMonthPay_txt.equals("")) {
						showToast("请填写主贷人公积金月缴存额");
					} else if(Integer.valueOf(mainLoaneePfcMonthPay_txt) <= 0) {
						showToast("请填写主贷人公积金月缴存额");
					} else {
						int mainLoaneePfcMonthPay = Integer.valueOf(mainLoaneePfcMonthPay_txt);
						String mainLoaneeAge_txt = mainLoaneeAge_edt.getText().toString();
						if(mainLoaneeAge_txt == null || mainLoaneeAge_txt.equals("")) {
							showToast("请填写主贷人年龄");
						} else if(Integer.valueOf(mainLoaneeAge_txt) <= 17 || Integer.valueOf(mainLoaneeAge_txt) >= 66) {
							showToast("主贷人年龄必须为18岁到65岁之间");
						} else {
							int mainLoaneeAge = Integer.valueOf(mainLoaneeAge_txt);
							String housePrice_txt = housePrice_edt.getText().toString();
							if(housePrice_txt == null || housePrice_txt.equals("")) {
								showToast("请填写房屋总价");
							} else {
								// The price is entered in units of ten thousand, so "150" becomes
								// 1500000.
								int housePrice = Integer.valueOf(housePrice_txt) * 10000;
								if(housePrice <= 0) {
									showToast("请填写房屋总价");
								} else if(houseYear_edt.getText() == null || houseYear_edt.getText().toString().equals("")) {
									showToast("请输入房龄");
								} else {
									// The secondary-borrower and supplementary-fund fields are
									// optional and count as 0 when blank, which gives 0 for that
									// part of the loan.
									int secondaryPfcAmount = 0;
									String secondaryPfcAmount_txt = secondaryPfcAmount_edt.getText().toString();
									if(secondaryPfcAmount_txt != null && !secondaryPfcAmount_txt.equals("")) {
										secondaryPfcAmount = Integer.valueOf(secondaryPfcAmount_txt);
									}
									int secondaryExPfcAmount = 0;
									String secondaryExPfcAmount_txt = secondaryExPfcAmount_edt.getText().toString();
									if(secondaryExPfcAmount_txt != null && !secondaryExPfcAmount_txt.equals("")) {
										secondaryExPfcAmount = Integer.valueOf(secondaryExPfcAmount_txt);
									}
									int secondaryMonthPay = 0;
									String secondaryMonthPay_txt = secondaryMonthPay_edt.getText().toString();
									if(secondaryMonthPay_txt != null && !secondaryMonthPay_txt.equals("")) {
										secondaryMonthPay = Integer.valueOf(secondaryMonthPay_txt);
									}
									int mainLoaneeExPfcAmount = 0;
									String mainLoaneeExPfcAmount_txt = mainLoaneeExPfcAmount_edt.getText().toString();
									if(mainLoaneeExPfcAmount_txt != null && !mainLoaneeExPfcAmount_txt.equals("")) {
										mainLoaneeExPfcAmount = Integer.valueOf(mainLoaneeExPfcAmount_txt);
									} 
									//根据房产类型和房龄确定最大贷款年限
									int mostLoanYear = getMostLoanYear(houseType_cbx.isChecked(), Integer.valueOf(houseYear_edt.getText().toString()));
									//最大贷款额度与房屋总价的比率
									double housePriceRate = getMostHousePriceRate();
									//计算最大房贷额度
									double houseLoanLimit = housePrice * housePriceRate;
									//根据主贷人的年龄，最大年龄，以及贷款年限，计算出实际可贷年限
									int loanYear = calcLoanYear(mainLoaneeAge, getMainLoaneeMostAge(mainLoaneeGender_cbx.isChecked()), mostLoanYear);
									//计算主贷人的家庭每年可用于还款额
									double mainLoaneeYearPay = mainLoaneePfcMonthPay / 0.14 / 2 * 12;
									//计算副贷人的 家庭每年可用于还款额
									double secondaryYearPay = secondaryMonthPay / 0.14 / 2 * 12;
									//计算主贷人最多可还款额
									double mainLoaneeTotalPay = mainLoaneeYearPay * loanYear;
									//计算副贷人最多可还款额
									double secondaryTotalPay = secondaryYearPay * loanYear;
									//计算主贷人住房公积金可贷额度
									double mainLoaneePfcLoanAmount = Math.round(basicLoanParm * mainLoaneePfcAmount / 1000.0) * 1000;
									if(mainLoaneePfcLoanAmount > basicLoanLimit) 
										mainLoaneePfcLoanAmount = basicLoanLimit;
									//计算副贷人住房公积金可贷额度
									double secondaryPfcLoanAmount = Math.round(basicLoanParm * secondaryPfcAmount / 1000.0) * 1000;
									if(secondaryPfcLoanAmount > basicLoanLimit) 
										secondaryPfcLoanAmount = basicLoanLimit;
									//计算主贷人补充住房公积金可贷额度
									double mainLoaneeExPfcLoanAmount = Math.round(extraLoanParm * mainLoaneeExPfcAmount / 1000.0) * 1000;
									if(mainLoaneeExPfcLoanAmount > extraLoanLimit) 
										mainLoaneeExPfcLoanAmount = extraLoanLimit;
									//计算副贷人补充住房公积金可贷额度
									double secondaryExPfcLoanAmount = Math.round(extraLoanParm * secondaryExPfcAmount / 1000.0) * 1000;
									if(secondaryExPfcLoanAmount > extraLoanLimit) 
										secondaryExPfcLoanAmount = extraLoanLimit;
									
									// A repayment total of 123400 gives 124000. A zero amount is
									// left as it is, and supplementary-fund amounts are never cut
									// this way.
									if(mainLoaneePfcLoanAmount > 0 && mainLoaneePfcLoanAmount > mainLoaneeTotalPay) {
										//获取比主贷人最多可还款额大的，最接近1000倍数的值
										mainLoaneePfcLoanAmount = Math.ceil(mainLoaneeTotalPay / 1000) * 1000;
									}
									if(secondaryPfcLoanAmount > 0 && secondaryPfcLoanAmount > secondaryTotalPay) {
										//获取比副贷人最多可还款额大的，最接近1000倍数的值
										secondaryPfcLoanAmount = Math.ceil(secondaryTotalPay / 1000) * 1000;
									}
									//计算出公积金总可贷额度
									double pfcLoanAmount = mainLoaneePfcLoanAmount + secondaryPfcLoanAmount;
									//计算出补充公积金总可贷额度
									double exPfcLoanAmount = mainLoaneeExPfcLoanAmount + secondaryExPfcLoanAmount;
									// The combined caps apply only after the per-person caps and
									// the repayment cut; two borrowers at 500000 each still fit
									// the 1000000 total.
									if(pfcLoanAmount > basicTotalLoanLimit) 
										pfcLoanAmount = basicTotalLoanLimit;
									if(exPfcLoanAmount > extraTotalLoanLimit) 
										exPfcLoanAmount = extraTotalLoanLimit;
									//最终可贷款额度
									double loanAmount = pfcLoanAmount + exPfcLoanAmount;
									// The last limit is 80% of the house price; a price of 1500000
									// allows at most 1200000.
									if(loanAmount > houseLoanLimit) 
										loanAmount = houseLoanLimit;
									
									double mainLoaneeSecondaryYearPay = mainLoaneeYearPay + secondaryYearPay;
									int tmpLoanYear = loanYear;
									if(mainLoaneeSecondaryYearPay > 0) {
										// Years needed to repay loanAmount at both borrowers'
										// combined yearly rate, rounded up; 494000 at 30000 a year
										// is 16.47, which gives 17.
										tmpLoanYear = (int)Math.ceil(loanAmount / mainLoaneeSecondaryYearPay);
									}
									
									// The range ends at loanYear and starts at the shorter payoff
									// period when that is smaller. With loanYear 20 and 17 years
									// needed the range is 17-20; if more years are needed, both
									// ends stay at loanYear.
									int minLoanYear = loanYear;
									int maxLoanYear = loanYear;
									if(tmpLoanYear < loanYear) {
										minLoanYear = tmpLoanYear;
									}
									
									Log.i("Calculator", new StringBuilder("住房公积金可贷款额度：").append(pfcLoanAmount).append("\n补充公积金可贷款额度：").append(exPfcLoanAmount)
											.append("\n总贷款额度：").append(loanAmount).append("\n可贷年限范围：").append(minLoanYear).append("-").append(maxLoanYear).toString());
									
									Credit credit = new Credit();
									// Amounts get one decimal from format plus a "元" suffix, so
									// 494000 becomes "494000.0元"; the years become text such as
									// "17-20年".
									credit.setPfcLoanAmount(new StringBuilder(String.valueOf(format(pfcLoanAmount))).append("元").toString());
									credit.setExPfcLoanAmount(new StringBuilder(String.valueOf(format(exPfcLoanAmount))).append("元").toString());
									credit.setLoanAmount(new StringBuilder(String.valueOf(format(loanAmount))).append("元").toString());
									credit.setLoanYear(new StringBuilder(String.valueOf(minLoanYear)).append("-").append(maxLoanYear).append("年").toString());
									skip(credit);
								}
							}
						}
					}
				}
				// Clicks on any other view id do nothing.
				break;
			}
		}
	};
	
	/**
	 * When a fragment with the tag already exists, a hidden one is replaced by the new one; one that
	 * is not added is re-added with the new arguments, and a detached one is reattached.
	 */
	private void addFragment(Fragment newfgmt, Bundle barg, int id, String tag) {
		// Looks up any fragment already under the tag. The transaction built below hides this form
		// in every branch and fades the change.
		Fragment oldfgmt = fm.findFragmentByTag(tag);
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
		ft.hide(this);
		// When the tag is new, the fragment is added to the given container and reported through
		// onAddFragment.
		if(oldfgmt == null) {
			newfgmt.setArguments(barg);
			ft.add(id, newfgmt, tag);
			onAddFragment(tag, newfgmt);
		} else {
			if(oldfgmt.isAdded()) {
				if(oldfgmt.isHidden()) { // a hidden result is replaced by the new one
					ft.remove(oldfgmt).add(id, newfgmt, tag);
					// The replacement, not the removed fragment, is what gets reported below.
					oldfgmt = newfgmt;
				} else if (oldfgmt.isDetached()) 
					ft.detach(oldfgmt);
			} else {
				if(!oldfgmt.isDetached()) {
					oldfgmt.setArguments(barg);
					ft.add(id, oldfgmt, tag);
				} else 
					ft.attach(oldfgmt);
			}
			// An existing fragment is reported under the tag in every branch, including when no
			// operation was queued for it.
			onAddFragment(tag, oldfgmt);
		}
		// commit schedules the transaction instead of running it immediately.
		ft.commit();
	}
	
	/**
	 * Reports a fragment to the activity under index 2, the same index back passes to
	 * setLastFgmtTag; fragments that are not BaseFragment instances are not reported.
	 */
	public void onAddFragment(String tag, Fragment fgmt) {
		GJJMainActivity gjjactivity = (GJJMainActivity) getActivity();
		
		if(fgmt instanceof BaseFragment) {
			getArguments().getInt("tabindex");
			gjjactivity.doOnAddFragment(2, tag, fgmt);
		}
	}
	
	/**
	 * Always shows one decimal place; 69000 gives "69000.0".
	 */
	private String format(double amount) {
		DecimalFormat df = new DecimalFormat("0.0");
		return df.format(amount);
	}

	@Override
	public void dobackKeyPressed() {
		// The back key takes the same path as the back button, using that button's view for focus
		// and the keyboard's window token.
		back(new_back_btn);
	}
	
	private void hiddenInputMethod(View view) {
		// Clears focus on the given view, then hides the soft keyboard attached to that view's
		// window.
		InputMethodManager inputmm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		view.clearFocus();
		inputmm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
}
