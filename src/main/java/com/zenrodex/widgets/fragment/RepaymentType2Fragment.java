/*
 * Computes mortgage repayments for a housing provident-fund loan, a commercial loan, or both
 * combined, as either equal monthly instalments or equal principal with declining payments. init
 * binds the views and sets listeners that keep the term in years, the selected rate option and the
 * derived annual rates (finalGjjRate, finalBusyRate) current through changeRateText. The calculate
 * button, or the callBtn callback, reads amounts entered in units of 10,000 and validates them. It
 * then splits the total between the two loan parts according to the checked loan type and runs the
 * matching formula. The results go into a serializable Repayment bean, which is shown in a
 * RepaymentResultFragment added over the originating tab fragment; that tab fragment is hidden.
 */
package com.zenrodex.widgets.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.activity.SelectRateWindow;
import com.zenrodex.bean.Repayment;
import com.zenrodex.bean.RepaymentDj;
import com.zenrodex.bean.RepaymentDx;
import com.zenrodex.util.AsistUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 组合按揭计算器
 */
public class RepaymentType2Fragment extends BaseFragment {

	
	private Button calculator_btn;
	
	private View pfcLoan_view,rate_select;
	private View comLoan_view;
	private EditText loanAmountYears_edt;

	private RadioGroup rg_paytype,rg_loantype;
	private EditText totalLoan_edt,pfcLoan_edt;

	private TextView rate_txt,busy_rate_txt,gjj_rate_txt;
	/**
	 * Index into the rate option arrays (rate1, gjjrate, busyrate). It starts at the first option
	 * and is changed only by the rate popup.
	 */
	private int current_index=0;
	private int loanAmountRate;
	
	/**
	 * Base annual rates, as fractions, looked up by term in getBaseRate. The final rates are these
	 * multiplied by the selected option's multipliers.
	 */
	private  double baseGjjRate;
	private  double baseBusyRate;
	private  double finalGjjRate;
	private  double finalBusyRate;
	/**
	 * A down payment is derived from this only when it is positive; otherwise it is reported as 0.
	 */
	private  int totalPrice;
	private static RepaymentType2Fragment fragment;
	
	/**
	 * Term as last typed, used as the key for the base-rate lookup. An empty field sets it to 1.
	 */
	private int years=1;
	
	/**
	 * Lazily creates one instance, keeps it in a static field and returns that instance on every
	 * later call.
	 */
	public static RepaymentType2Fragment getInstance(){
		if(fragment==null)
			fragment=new RepaymentType2Fragment();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.repayment_type_2, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view tree exists only after onCreateView, so getView() in init is non-null here.
		init();
	}

	private void init() {
		View v=getView();
		totalLoan_edt=(EditText) v.findViewById(R.id.totalLoan);
		pfcLoan_edt=(EditText) v.findViewById(R.id.pfcLoan);
		rg_paytype = (RadioGroup) v.findViewById(R.id.rg_paytype);
		rg_loantype = (RadioGroup) v.findViewById(R.id.rg_loantype);
		loanAmountYears_edt = (EditText) v.findViewById(R.id.loanAmountYears);
		calculator_btn=(Button) v.findViewById(R.id.calculate);
		
		pfcLoan_view=v.findViewById(R.id.pfcLoan_view);
		comLoan_view=v.findViewById(R.id.comLoan_view);
		rate_txt=(TextView) v.findViewById(R.id.rate);
		gjj_rate_txt=(TextView) v.findViewById(R.id.gjj_rate);
		busy_rate_txt=(TextView) v.findViewById(R.id.busy_rate);
		rate_select=v.findViewById(R.id.rate_select);

		// Fills the rate labels and final rates before any input, so a calculation made with
		// untouched fields still has rates.
		changeRateText();
		
		// 输入年数
		loanAmountYears_edt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text is parsed as an integer. Clearing the field resets the term to 1,
				// so getBaseRate still has a key.
				if (!TextUtils.isEmpty(loanAmountYears_edt.getText().toString())) {
					years=Integer.valueOf(loanAmountYears_edt.getText().toString());
				}else{
					years=1;
				}
				changeRateText();
			}
		});
		
		
		rate_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup lists rate2 when loan type 1 is checked and rate1 otherwise,
				// preselecting current_index. Choosing an entry stores its index and recomputes
				// the final rates and labels.
				SelectRateWindow menuWindow = new SelectRateWindow(getActivity(),rg_loantype.getCheckedRadioButtonId()==R.id.loan_type_1?rate2:rate1,current_index, new SelectRateWindow.GetRateListener() {
					@Override
					public void getRate(int index) {
						current_index=index;
						changeRateText();
					}
				});
				// 显示窗口
				menuWindow.showAtLocation((View) getActivity().findViewById(R.id.TabHost01),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

			}
		});

		// Applies visibility for whichever loan type the layout starts with checked; only the
		// combined type 3 shows the separate provident-fund and commercial fields. The listener
		// below repeats this mapping on later changes.
		switch (rg_loantype.getCheckedRadioButtonId()) {
		case R.id.loan_type_1:
			pfcLoan_view.setVisibility(View.GONE);
			comLoan_view.setVisibility(View.GONE);
			break;
		case R.id.loan_type_2:
			pfcLoan_view.setVisibility(View.GONE);
			comLoan_view.setVisibility(View.GONE);
			break;
		case R.id.loan_type_3:
			pfcLoan_view.setVisibility(View.VISIBLE);
			comLoan_view.setVisibility(View.VISIBLE);
			break;
		}
		// 选择贷款类型
		rg_loantype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.loan_type_1:
					pfcLoan_view.setVisibility(View.GONE);
					comLoan_view.setVisibility(View.GONE);
					break;
				case R.id.loan_type_2:
					pfcLoan_view.setVisibility(View.GONE);
					comLoan_view.setVisibility(View.GONE);
					break;
				case R.id.loan_type_3:
					pfcLoan_view.setVisibility(View.VISIBLE);
					comLoan_view.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
		
		// 计算
		calculator_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If neither payment type is checked, the click does nothing.
				if (rg_paytype.getCheckedRadioButtonId() == R.id.pay_type_1) {
					// 等额定息
					AsistUtils.hideInputMethod(getActivity());
					dxCalcuator();
				} else if (rg_paytype.getCheckedRadioButtonId() == R.id.pay_type_2) {
					// 等额递减
					AsistUtils.hideInputMethod(getActivity());
					djCalcuator();
				}
			}
		});
	}

	// 等额定息计算
	private void dxCalcuator() {
		// Amounts are typed in units of 10,000, so an entry of 50 becomes 500000. An empty field
		// gives 0 and stops the calculation here.
		long loanamount = dxCalcTotalLoan() * 10000L;
		if (loanamount == 0) {
			showToast("贷款总额不能为空");
		} else {
			long firstPay = 0;
			if (totalPrice > 0) {
				firstPay = totalPrice - loanamount;
			}
			long Pfcloanamount = dxGetPfcLoan() * 10000L;
			// For a commercial-only loan (type 2) a provident part of 0 is expected; for the other
			// types 0 means the field was left empty.
			if ((Pfcloanamount == 0) && (rg_loantype.getCheckedRadioButtonId() != R.id.loan_type_2)) {
				showToast("公积金贷款不能为空");
			} else if (Pfcloanamount > loanamount) {
				//公积金贷款额度不能大于贷款总额度
				showToast("公积金贷款额度不能大于贷款总额度");
			} else if (Pfcloanamount > 1200000) {
				// Reached when the scaled provident amount exceeds 1200000, that is, for any entry
				// above 120.
				showToast("公积金贷款最高为120万");
			} else {
				// The commercial part is the total minus the provident part. In the combined case,
				// a total of 50 with 30 provident gives 20 × 10000 = 200000; loan type 1 gives 0.
				long comloanamount = dxGetComLoan() * 10000L;
				String loanAmountYears_txt = loanAmountYears_edt.getText().toString();
				if (loanAmountYears_txt != null
						&& !loanAmountYears_txt.equals("")) {
					// Parses the field again into a local that shadows the years field. Only terms
					// from 1 to 30 pass.
					int years = Integer.valueOf(loanAmountYears_txt);
					if (years < 1 || years > 30) {
						showToast("按揭年数1-30之间");
					} else {
						int months = years * 12;
						double gjjrate = finalGjjRate;
						double busyrate = finalBusyRate;

						// Each part's monthly instalment comes from the annuity formula; the
						// monthly payment reported is their sum.
						double gjjpay = (getDxMonthPay(gjjrate,Pfcloanamount, months) * 100) / 100;
						double commpay = (getDxMonthPay(busyrate,
								comloanamount, months) * 100) / 100;

						// Totals come from a month-by-month schedule rather than instalment ×
						// months, so the last month absorbs whatever principal remains.
						double gjjpay_total = calcDxTotalPay(Pfcloanamount,
								months, gjjrate);
						double commpay_total = calcDxTotalPay(comloanamount,
								months, busyrate);

						double totalPay = gjjpay_total + commpay_total;

						Log.i("计算结果",
								"房屋总价："
										+ (totalPrice * 100L / 100)
										+ "\n" + "首付款："+((firstPay * 100) / 100)+"\n" + "贷款总额："
										+ ((loanamount * 100) / 100)
										+ "\n" + "公积金贷款利率："
										+ (gjjrate * 100000) / 1000 + "%"+"\n" + "商业贷款利率："
										+ (busyrate * 100000) / 1000 + "%"+"\n" + "还款总额："
										+ (totalPay * 100) / 100
										+ "\n" + "支付利息款："
										+ ((totalPay - loanamount) * 100) / 100
										+ "\n" + "贷款月数：" + months + "月"+"\n" + "月均还款："
										+ (gjjpay + commpay)
										);
						RepaymentDx dx=new RepaymentDx();
						dx.setHousePrice(format(totalPrice));
						dx.setFirstPay(format(firstPay));
						dx.setLoanTotal(format(loanamount));
						// Rates are shown as percentages with three decimals, for example 0.049
						// becomes "4.900%". The part the loan type does not use is recorded as
						// "0".
						if (rg_loantype.getCheckedRadioButtonId() == R.id.loan_type_1) {
							dx.setPfcRate(formatForRate((gjjrate * 100000) / 1000)+"%");
							dx.setComRate("0");
						} else if (rg_loantype.getCheckedRadioButtonId() == R.id.loan_type_2) {
							dx.setPfcRate("0");
							dx.setComRate(formatForRate((busyrate * 100000) / 1000)+"%");
						} else {
							dx.setPfcRate(formatForRate((gjjrate * 100000) / 1000)+"%");
							dx.setComRate(formatForRate((busyrate * 100000) / 1000)+"%");
						}
						// Interest is the total repaid minus the scaled principal.
						dx.setInterest(format(totalPay - loanamount));
						dx.setMonths(months+"");
						dx.setTotalPay(format(totalPay));
						dx.setMonthsPay(format(gjjpay + commpay));
						skip(dx);
					}
				} else {
					showToast("按揭年数不能为空");
				}
			}
		}

	}

	//等额递减计算
	private void djCalcuator() {
		// Validation follows the same order as dxCalcuator: total, provident part, provident cap,
		// then term.
		long loanamount = djCalcTotalLoan() * 10000L;
		if (loanamount == 0) {
			showToast("贷款总额不能为空");
		} else {
			long firstPay = 0;
			if (totalPrice > 0) {
				firstPay = totalPrice - loanamount;
			}
			long Pfcloanamount = djGetPfcLoan() * 10000L;
			if ((Pfcloanamount == 0) && (rg_loantype.getCheckedRadioButtonId() != R.id.loan_type_2)) {
				showToast("公积金贷款不能为空");
			} else if (Pfcloanamount > loanamount) {
				showToast("公积金贷款额度不能大于贷款总额度");
			} else if (Pfcloanamount > 1200000) {
				showToast("公积金贷款最高为120万");
			} else {
				long comloanamount = djGetComLoan() * 10000L;
				String loanAmountYears_txt = loanAmountYears_edt.getText().toString();
				if (loanAmountYears_txt != null
						&& !loanAmountYears_txt.equals("")) {
					int years = Integer.valueOf(loanAmountYears_txt);
					if (years < 1 || years > 30) {
						showToast("按揭年数1-30之间");
					} else {
						int months = years * 12;
						djGetRateClass();
						double gjjrate = finalGjjRate;
						double busyrate = finalBusyRate;
						double gjjpay_total = 0;
						double commpay_total = 0;
						String messageString = "";
						int i=0;
						RepaymentDj dj=new RepaymentDj();
						List<String> strings=new ArrayList<String>();
						// Builds the schedule one month at a time. Each entry is the sum of both
						// parts for that month, formatted to one decimal, and the same text goes
						// to the log.
						for (i = 0; i < months; i++) {
							double gjjpay = getDjMonthPay(gjjrate, Pfcloanamount,months, i);
							double commpay = getDjMonthPay(busyrate, comloanamount,months, i);
							gjjpay_total+=gjjpay;
							commpay_total+=commpay;
							strings.add(format((100* (gjjpay + commpay)) / 100));
							messageString+="第"+(i+1)+"月"+format((100* (gjjpay + commpay)) / 100)+"元\n";
						}
						// The total is the sum of every month's payment, so interest is that sum
						// minus the principal.
						double totalPay=gjjpay_total+commpay_total;
						Log.i("计算结果",messageString);
						dj.setHousePrice(format(totalPrice));
						dj.setFirstPay(format(firstPay));
						dj.setLoanTotal(format(loanamount));
						dj.setTotalPay(format(totalPay));
						if (rg_loantype.getCheckedRadioButtonId() == R.id.loan_type_1) {
							dj.setPfcRate(formatForRate((gjjrate * 100000) / 1000)+"%");
							dj.setComRate("0");
						} else if (rg_loantype.getCheckedRadioButtonId() == R.id.loan_type_2) {
							dj.setPfcRate("0");
							dj.setComRate(formatForRate((busyrate * 100000) / 1000)+"%");
						} else {
							dj.setPfcRate(formatForRate((gjjrate * 100000) / 1000)+"%");
							dj.setComRate(formatForRate((busyrate * 100000) / 1000)+"%");
						}
						dj.setInterest(format(totalPay - loanamount));
						dj.setMonths(months+"");
						// This result carries the per-month list rather than a single monthly
						// figure.
						dj.setMonthsPay(strings);
						skip(dj);
					}
				} else {
					showToast("按揭年数不能为空");
				}
			}
		}

	}

	/**
	 * 传递数据
	 * @param repayment
	 */
	private void skip(Repayment repayment) {
		// The arguments carry the caller's tab tag, which must be present under "fromTagname" in
		// this fragment's own arguments, plus the result bean under "repayment".
		RepaymentResultFragment repaymentResult = new RepaymentResultFragment();
		Bundle bundle = new Bundle();
		bundle.putString("fromTagname", getArguments().getString("fromTagname"));
		bundle.putSerializable("repayment",repayment);
		repaymentResult.setArguments(bundle);
		addFragment(repaymentResult, bundle, R.id.relLayout3,
				"repayment11");
	}
	
	
	private int djGetRateClass() {
		int rateclass = 0;
		rg_loantype.getCheckedRadioButtonId();
		return rateclass;
	}

	
	//等额递减获取公积金贷款清单
	private int djGetPfcLoan() {
		// Loan type 1 puts the whole total in the provident part and type 3 reads the provident
		// field. Type 2, or an empty field, gives 0.
		int pfcloanamount = 0;
		int loanamount = djCalcTotalLoan();
		int loanTypeId = rg_loantype.getCheckedRadioButtonId();
		if (loanTypeId == R.id.loan_type_1) {
			pfcloanamount = loanamount;
		} else if (loanTypeId == R.id.loan_type_3) {
			String pfcLoan_txt = pfcLoan_edt.getText().toString();
			if (pfcLoan_txt != null && !pfcLoan_txt.equals(""))
				pfcloanamount = Integer.valueOf(pfcLoan_txt);
		}
		return pfcloanamount;
	}
	
	//等额递减获取商业贷款清单
	private int djGetComLoan() {
		// Type 1 has no commercial part and type 2 is all commercial. Otherwise the commercial
		// part is the total less the provident amount from dxGetPfcLoan.
		int commloanamount = 0;
		int loanamount = djCalcTotalLoan();
		int loanTypeId = rg_loantype.getCheckedRadioButtonId();
		if (loanTypeId == R.id.loan_type_1) {
			commloanamount = 0;
		} else if (loanTypeId == R.id.loan_type_2) {
			commloanamount = loanamount;
		} else {
			commloanamount = loanamount - dxGetPfcLoan();
		}
		return commloanamount;
	}
	
	//等额定息获取公积金贷款清单
	private int dxGetPfcLoan() {
		int pfcloanamount = 0;
		int loanamount = dxCalcTotalLoan();
		int loanTypeId = rg_loantype.getCheckedRadioButtonId();
		if (loanTypeId == R.id.loan_type_1) {
			pfcloanamount = loanamount;
		} else if (loanTypeId == R.id.loan_type_3) {
			String pfcLoan_txt = pfcLoan_edt.getText().toString();
			if (pfcLoan_txt != null && !pfcLoan_txt.equals(""))
				pfcloanamount = Integer.valueOf(pfcLoan_txt);
		}
		return pfcloanamount;
	}
	
	//等额定息获取商业贷款清单
	private int dxGetComLoan() {
		// Type 2 takes the whole total. Other types take the total minus dxGetPfcLoan, which is 0
		// for type 1 because the provident part then equals the total.
		int commloanamount = 0;
		int loanamount = dxCalcTotalLoan();
		int loanTypeId = rg_loantype.getCheckedRadioButtonId();
		if (loanTypeId == R.id.loan_type_2) {
			commloanamount = loanamount;
		} else {
			commloanamount = loanamount - dxGetPfcLoan();
		}
		return commloanamount;
	}

	/**
	 * 当更改贷款年数时，改变利率选项卡的文本
	 */
	private void changeRateText() {
		// The base rates are refreshed first because the final rates multiply them by the option's
		// multipliers. For example, a base of 0.049 with a multiplier of 1.1 gives 0.0539, shown
		// as "5.390%".
		getBaseRate();
		rate_txt.setText(rate1[current_index]);
		finalGjjRate=getMultValue(gjjrate[current_index],baseGjjRate);
		finalBusyRate=getMultValue(busyrate[current_index],baseBusyRate);
		gjj_rate_txt.setText("公积金:"+formatForRate( getMultValue(finalGjjRate, 100))+"%");
		busy_rate_txt.setText("商业:"+formatForRate( getMultValue(finalBusyRate, 100))+"%");
	}
	
	/**
	 * 获得基准利率
	 */
	private void getBaseRate(){
			// Looks up the base rates by the current term. If the lookup throws for any reason,
			// the one-year rates are used.
			try {
				baseGjjRate=gjjrate_year.get(years);
				baseBusyRate=busyrate_year.get(years);
			} catch (Exception e) {
				baseGjjRate=gjjrate_year.get( 1);
				baseBusyRate=busyrate_year.get( 1);
			}
	}
	
	/**
	 * 返回两值相乘后的数值
	 * @param d1
	 * @param d2
	 * @return
	 */
	private double getMultValue(double d1,double d2){
		// BigDecimal(double) keeps the exact binary value of each operand, so the exact product is
		// rounded only once, back to a double.
		BigDecimal b1 = new BigDecimal(d1);
		
		BigDecimal b2 = new BigDecimal(d2);
		return b1.multiply(b2).doubleValue();
	}
	
	/**
	 * 等额定息计算公式
	 * 
	 * @param loanrate
	 * @param loanamount
	 * @param month
	 * @return
	 */
	private double getDxMonthPay(double loanrate, long loanamount, int month) {
		// Converts the annual rate to a monthly rate r, then applies P·r·(1+r)^n / ((1+r)^n − 1).
		// For example, 100000 at 0.06 over 12 months gives r = 0.005 and about 8606.6 a month. A
		// rate of 0 makes this 0/0, which is NaN.
		double rate = (loanrate * 100000000) / 12 / 100000000;
		return loanamount * rate * Math.pow((1 + rate), month) / (Math
				.pow((1 + rate), month) - 1);
	}

	/**
	 * 等额递减计算公式(每个月还款本金+利息)
	 * 
	 * @param loanrate
	 * @param loanamount
	 * @param month
	 * @param curMonth
	 * @return
	 */
	private double getDjMonthPay(double loanrate, float loanamount, int month,
			int curMonth) {
		// Principal is split evenly over all months, and interest is charged on what remains
		// unpaid. For example, 120000 over 12 months at 0.06 gives 10000 principal, a payment of
		// 10600 at index 0 and 10050 at index 11.
		double rate = loanrate / 12;
		double monthPri = loanamount / month;
		// Month index curMonth starts at 0, so the first payment charges interest on the full loan.
		return (loanamount - monthPri * curMonth) * rate + monthPri;
	}


	/**
	 * Reads the total field as whole units of 10,000; empty text gives 0.
	 */
	private int djCalcTotalLoan() {
		int totalloan = 0;
		String totalLoan_txt = totalLoan_edt.getText().toString();
		if (totalLoan_txt != null && !totalLoan_txt.equals(""))
			totalloan = Integer.valueOf(totalLoan_txt);
		return totalloan;
	}
	/**
	 * Same reading of the total field, used by the fixed-instalment path.
	 */
	private int dxCalcTotalLoan() {
		int totalloan = 0;
		String totalLoan_txt = totalLoan_edt.getText().toString();
		if (totalLoan_txt != null && !totalLoan_txt.equals(""))
			totalloan = Integer.valueOf(totalLoan_txt);
		return totalloan;
	}

	/**
	 * 计算等额定息方式下的还款总额
	 * 
	 * @param loanamount 贷款总额
	 * @param month 月数
	 * @param loanrate 利率
	 * @return
	 */
	private double calcDxTotalPay(long loanamount, int month, double loanrate) {
		double totalPay = 0;
		double monthInterest = 0;
		// 已还本金
		double totalPri = 0;
		// Each month's interest is charged on the unpaid principal. Before the last month, the
		// principal repaid is the instalment minus that interest. The final month pays the whole
		// remainder plus interest, so the principal repaid sums exactly to loanamount.
		double monthPay = getDxMonthPay(loanrate, loanamount, month);
		double monthrate = loanrate / 12;
		for (int i = 1; i <= month; i++) {
			monthInterest = (loanamount - totalPri) * monthrate;
			if (i < month) {
				double monthPri = monthPay - monthInterest;
				totalPri = totalPri + monthPri;
			} else {
				monthPay = loanamount - totalPri + monthInterest;
			}
			totalPay = totalPay + monthPay;
		}
		return totalPay;
	}

	private void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	@SuppressWarnings("unused")
	private void showLongToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void dobackKeyPressed() {
	}
	
	/**
	 * First hides the tab fragment named in this fragment's arguments. If no fragment exists under
	 * the tag, the new one is added with barg. An existing fragment that is added and hidden is
	 * shown again. One that is not added is added with barg, unless it is detached, in which case
	 * it is reattached.
	 */
	private void addFragment(Fragment newfgmt, Bundle barg, int id, String tag) {
		Fragment oldfgmt = fm.findFragmentByTag(tag);

		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
		// 隐藏页卡标签fragment
		ft.hide(fm.findFragmentByTag(getArguments().getString("fromTagname")));
		if (oldfgmt == null) {
			newfgmt.setArguments(barg);
			ft.add(id, newfgmt, tag);
			onAddFragment(tag, newfgmt);
		} else {
			if (oldfgmt.isAdded()) {
				if (oldfgmt.isHidden()) {
					ft.show(oldfgmt);
				} else {
					if (oldfgmt.isDetached()) {
						ft.detach(oldfgmt);
					}
				}
			} else {
				if (!(oldfgmt.isDetached())) {
					oldfgmt.setArguments(barg);
					ft.add(id, oldfgmt, tag);
				} else {
					ft.attach(oldfgmt);
				}
			}
			// The activity is told about whichever fragment now sits under the tag.
			onAddFragment(tag, oldfgmt);
		}
		// commit schedules the transaction, and it runs later on the main thread.
		ft.commit();
	}
	
	/**
	 * Three decimals for rate percentages, so 4.9 becomes "4.900".
	 */
	private String formatForRate(double d){
		DecimalFormat df = new DecimalFormat("0.000");
		return df.format(d);
	}
	
	/**
	 * One decimal for money, so 8606.64 becomes "8606.6". DecimalFormat rounds half-even by
	 * default.
	 */
	private String format(double d){
		DecimalFormat df = new DecimalFormat("0.0");
		return df.format(d);
	}
	
	/**
	 * Lets the parent fragment's button run the same calculation as calculator_btn, but without
	 * hiding the keyboard.
	 */
	public RepaymentFragment.callbackBtn callBtn = new RepaymentFragment.callbackBtn() {
		
		@Override
		public void getBtn() {
			if (rg_paytype.getCheckedRadioButtonId() == R.id.pay_type_1) {
				// 等额定息
				dxCalcuator();
			} else if (rg_paytype.getCheckedRadioButtonId() == R.id.pay_type_2) {
				// 等额递减
				djCalcuator();
			}
		}
	};
	
	// 添加
	public void onAddFragment(String fgmttag, Fragment fgmt) {
		// Requires the host activity to be a GJJMainActivity. Only BaseFragment instances are
		// reported, always with tab index 2.
		GJJMainActivity gjjactivity = (GJJMainActivity) getActivity();
		if (fgmt instanceof BaseFragment) {
			getArguments().getInt("tabindex");
			gjjactivity.doOnAddFragment(2, fgmttag,fgmt);
		}
	}
}
