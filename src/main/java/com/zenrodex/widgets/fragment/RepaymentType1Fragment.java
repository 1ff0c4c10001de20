/*
 * Mortgage calculator screen that reads a house price, a down-payment ratio, a term and a loan
 * mix. It computes either equal-installment or equal-principal repayment, separately for a
 * provident-fund part and a commercial part. changeRateText rebuilds the annual rates whenever the
 * term, loan type or selected rate entry changes and stores them in fields. Both calculators read
 * those fields later, so a calculation uses the rates last shown. Each calculator validates input
 * with toasts, fills a Repayment bean and passes it to skip, which opens a result fragment through
 * addFragment and hides the fragment named by the "fromTagname" argument.
 */
package com.zenrodex.widgets.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class RepaymentType1Fragment extends BaseFragment{
	private EditText totalPrice_edt,
	                 loanAmountRate_edt,
	                 loanAmountYears_edt,
	                 pfcLoan_edt,
	                 comLoan_edt;
	private Button calculator_btn;
	private View pfcLoan_view,comLoan_view;
	private TextView rate_txt,gjj_rate_txt,busy_rate_txt;                      //公积金利率
	private View rate_select;
	private RadioGroup rg_paytype;
	private RadioGroup rg_loantype;
	private static RepaymentType1Fragment fragment = null;
	/**
	 * totalPrice holds yuan: the price is entered in units of ten thousand and multiplied by
	 * 10000. loanAmountRate is the loan share in tenths, 1 to 9. current_index selects the entry
	 * in the rate arrays picked in the popup.
	 */
	private int totalPrice,loanAmountRate,current_index=0;
	/**
	 * Annual rates held as fractions. The base values come from the per-term tables, the final
	 * values are base times the selected multiplier, and the calculators read the final values
	 * directly.
	 */
	private double finalGjjRate,finalBusyRate,baseGjjRate,baseBusyRate;
	/**
	 * Term in years as last typed, used only to pick the base rate; empty input resets it to 1.
	 */
	private int years = 1;
	/**
	 * Lets the hosting fragment trigger the same calculation as the calculate button; if neither
	 * pay type is checked, nothing happens.
	 */
	public RepaymentFragment.callbackBtn callBtn = new RepaymentFragment.callbackBtn() {
		
		@Override
		public void getBtn() {
			if(rg_paytype.getCheckedRadioButtonId() == R.id.pay_type_1){
				AsistUtils.hideInputMethod(getActivity());
				dxCalcuator();
			}else if(rg_paytype.getCheckedRadioButtonId() == R.id.pay_type_2){
				AsistUtils.hideInputMethod(getActivity());
				djCalcuator();
			}

			
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return  inflater.inflate(R.layout.repayment_type_1,container,false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init needs getView, which only returns the layout once onCreateView has run.
		init();
	}
    private void init(){
		View v = getView();
		totalPrice_edt = (EditText)v.findViewById(R.id.totalPrice);
		loanAmountRate_edt = (EditText)v.findViewById(R.id.loanAmountRate);
		pfcLoan_edt = (EditText)v.findViewById(R.id.pfcLoan);
		rg_paytype = (RadioGroup)v.findViewById(R.id.rg_paytype);
		rg_loantype= (RadioGroup)v.findViewById(R.id.rg_loantype);
		loanAmountYears_edt = (EditText)v.findViewById(R.id.loanAmountYears);
		calculator_btn = (Button)v.findViewById(R.id.calculate);
		pfcLoan_view = v.findViewById(R.id.pfcLoan_view);
		comLoan_view = v.findViewById(R.id.comLoan_view);
		rate_txt = (TextView)v.findViewById(R.id.rate);
		gjj_rate_txt = (TextView)v.findViewById(R.id.gjj_rate);
		busy_rate_txt =  (TextView)v.findViewById(R.id.busy_rate);
		rate_select   =  v.findViewById(R.id.rate_select);
		// Rates are filled once before any listener fires, so the labels and final rates hold
		// values even if the user never touches the term or loan type.
		changeRateText();
		loanAmountYears_edt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The term is re-read from the field on every edit so the base-rate lookup follows
				// the typed term, and the rate labels are refreshed right after.
				if(!TextUtils.isEmpty(loanAmountYears_edt.getText().toString()))
					years = Integer.valueOf(loanAmountYears_edt.getText().toString());
				else
					years = 1;
				changeRateText();
			}
		});
		
		rate_select.setOnClickListener(new View.OnClickListener() {
			// The popup lists rate2 when loan type 1 is checked and rate1 otherwise, and it
			// preselects current_index. Its listener stores the picked index and recomputes the
			// rates.
			public void onClick(View v) {
				//实例化SelectRateWindow
				SelectRateWindow menuWindow = new SelectRateWindow(getActivity(), rg_loantype.getCheckedRadioButtonId()==R.id.loan_type_1?rate2:rate1, current_index , new SelectRateWindow.GetRateListener() {
					
					@Override
					public void getRate(int index) {
						current_index = index;
						changeRateText();
						
					}
				});
				//显示窗口
				menuWindow.showAtLocation((View) getActivity().findViewById(R.id.TabHost01), 
						Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
				
			}

		});
		// Sets the starting visibility of the split-amount inputs from whichever loan type the
		// layout begins with checked; only type 3 shows both.
		switch(rg_loantype.getCheckedRadioButtonId()){
		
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
		rg_loantype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				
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
				// The index goes back to the first entry whenever the loan type changes, so a
				// choice made in one list is not carried into the other.
				current_index = 0;
				changeRateText();
				
			}
		});
		
		calculator_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(rg_paytype.getCheckedRadioButtonId() == R.id.pay_type_1){
					AsistUtils.hideInputMethod(getActivity());
					dxCalcuator();
				}else if(rg_paytype.getCheckedRadioButtonId() == R.id.pay_type_2){
					AsistUtils.hideInputMethod(getActivity());
					djCalcuator();
				}
				
			}
		});
	}
    private void changeRateText(){
    	
    	// Base rates must be loaded first because both final rates are products of them with the
    	// multiplier at current_index.
    	getBaseRate();
    	rate_txt.setText(rate1[current_index]);
    	finalGjjRate = getMultValue(gjjrate[current_index],baseGjjRate);
    	finalBusyRate = getMultValue(busyrate[current_index],baseBusyRate);
    	// Rates are stored as fractions and shown as percentages, so 0.0325 becomes "3.250%".
    	gjj_rate_txt.setText("公积金:"+formatForRate(getMultValue(finalGjjRate,100))+"%");
    	busy_rate_txt.setText("商业:"+formatForRate(getMultValue(finalBusyRate,100))+"%");
    }
    
    private void getBaseRate(){
    	// Looks up both base rates by the current term. Any exception, such as no entry for that
    	// term, falls back to the entry for 1 year.
    	try{
    		
    	baseGjjRate = gjjrate_year.get(years).doubleValue();
    	baseBusyRate = busyrate_year.get(years).doubleValue();
    	}catch(Exception e){
    		baseGjjRate = gjjrate_year.get(1).doubleValue();
    		baseBusyRate = busyrate_year.get(1).doubleValue();
    	}
    }
    
    private double getMultValue(double value1,double value2){
    	// Builds exact BigDecimal values from the two doubles and rounds the product back to a
    	// double only once.
    	BigDecimal decimal_1 = new BigDecimal(value1);
    	BigDecimal decimal_2 = new BigDecimal(value2);
		return decimal_1.multiply(decimal_2).doubleValue();
	    	
    	
    }
    
    /**
     * 等额本息按揭试算
     */
    private void dxCalcuator(){
    	
    	// Checks price, ratio, provident amount and term in that order. The first failure shows a
    	// toast and returns without building a result.
    	String totalPrice_txt = totalPrice_edt.getText().toString();//获取用户填写的总价
    	if(totalPrice_txt!=null&&!totalPrice_txt.equals(""))
    		this.totalPrice = Integer.valueOf(totalPrice_txt)*10000;
    	else{
    		showToast("请填写房屋总价");
    		return;
    		
    	}
        String loanAmountRate_txt = loanAmountRate_edt.getText().toString();
        if(loanAmountRate_txt!=null&&!loanAmountRate_txt.equals(""))
        	this.loanAmountRate = Integer.valueOf(loanAmountRate_txt);
        else{
        	showToast("按揭成数为1~9之间");
    		return;
    		
    	}
        if(loanAmountRate<1||loanAmountRate>9){
        	showToast("按揭成数为1~9之间");
    		return;
        }
        // The loan total comes back in ten-thousands and is scaled to yuan. For example, a price
        // of 150 with ratio 7 gives 150*7/10=105, so a 1,050,000 loan and a 450,000 down payment.
        long totalloan = dxCalcTotalLoan()*10000l;
        long initpayment = 0;
        if(totalPrice>0)
            initpayment = totalPrice-totalloan;
        
        long loanamount = dxGetPfcLoan()*10000l;
        // A zero provident amount is accepted only for the pure commercial type 2.
        if(loanamount==0&&rg_loantype.getCheckedRadioButtonId()!=R.id.loan_type_2){
        	showToast("公积金贷款不能为空");
    		return;
        }
        // Both limits compare yuan: the provident part may not pass the 1,200,000 cap or the loan
        // total, and this path checks the cap first.
        if(loanamount>1200000){
        	showToast("公积金贷款最高为120万");
    		return ;
        }
        if(loanamount>totalloan){
        	showToast("公积金贷款不能大于贷款总额");
    		return ;
        }
        // The commercial part is whatever the loan total leaves after the provident part, which is
        // zero for type 1.
        long comloanamount = dxGetComLoan()*10000l;;
        String years_txt = loanAmountYears_edt.getText().toString();
        if(TextUtils.isEmpty(years_txt)){
        	showToast("按揭年数不能为空");
    		return;
        }
        
        // This local term is read fresh from the field and limited to 1 to 30 years, and it drives
        // the month count; the field years only affected the rate choice.
        int years = Integer.valueOf(years_txt);
        if(years<1||years>30){
        	showToast("按揭年数1-30之间");
    		return;
        }
        int months;
        months = years*12;
        double pfc_rate = finalGjjRate;
        double bus_rate  = finalBusyRate;
        // Each part is computed with its own rate, and the monthly payments and totals are added
        // afterwards.
        double pfc_monthPay = getDxMonthPay(pfc_rate,loanamount,months)*100.0/100.0;
        double bus_monthPay = getDxMonthPay(bus_rate,comloanamount,months)*100.0/100.0;
        double pfc_totalpay = calcDxTotalPay(loanamount,months,pfc_rate);
        double bus_totalpay = calcDxTotalPay(comloanamount,months,bus_rate);
        double total_pay = pfc_totalpay+bus_totalpay;
	    Repayment apply = new RepaymentDx();
	    ((RepaymentDx)apply).setHousePrice(format(totalPrice));
	    ((RepaymentDx)apply).setFirstPay(format(initpayment));
	    ((RepaymentDx)apply).setLoanTotal(format(totalloan));
	    
	    // The rate that a single-source loan does not use is reported as "0". The others show
	    // rate*100 with three decimals and a percent sign.
	    if(rg_loantype.getCheckedRadioButtonId() == R.id.loan_type_1){
	    	 ((RepaymentDx)apply).setPfcRate(formatForRate(100000*pfc_rate/1000.0)+"%");
	    	
		     ((RepaymentDx)apply).setComRate(0+"");
		     
	    }
	    else if(rg_loantype.getCheckedRadioButtonId() == R.id.loan_type_2){
	    	((RepaymentDx)apply).setPfcRate(0+"");
		     
		     ((RepaymentDx)apply).setComRate(formatForRate(100000*bus_rate/1000.0)+"%");
	    }
	    else{
	    	 ((RepaymentDx)apply).setPfcRate(formatForRate(100000*pfc_rate/1000.0)+"%");
		     
		     ((RepaymentDx)apply).setComRate(formatForRate(100000*bus_rate/1000.0)+"%");
	    }
	    
	    ((RepaymentDx)apply).setInterest(format(total_pay-totalloan));
	    ((RepaymentDx)apply).setTotalPay(format(total_pay));
	    ((RepaymentDx)apply).setMonths(String.valueOf(months));
	    ((RepaymentDx)apply).setMonthsPay(format(pfc_monthPay+bus_monthPay));
	    skip(apply);
    }
   
    /**
     * Requires this fragment's arguments to contain "fromTagname", which is copied so the result
     * screen knows where it came from. The bean travels as a Serializable under "repayment".
     */
    private void skip(Repayment apply){
    	RepaymentResultFragment repaymentResult = new RepaymentResultFragment();
		Bundle b = new Bundle();
		b.putString("fromTagname", getArguments().getString("fromTagname"));
		b.putSerializable("repayment", apply);
		repaymentResult.setArguments(b);
		addFragment(repaymentResult, b, R.id.relLayout3, "repayment1");
    
    }
    /**
     * 等额本金还款试算
     */
    
    private void djCalcuator(){

    	// Same validation as the equal-installment path, except that the provident amount is
    	// checked against the loan total before the 1,200,000 cap.
    	String totalPrice_txt = totalPrice_edt.getText().toString();//获取用户填写的总价
    	if(totalPrice_txt!=null&&!totalPrice_txt.equals(""))
    		this.totalPrice = Integer.valueOf(totalPrice_txt)*10000;
    	else{
    		showToast("请填写房屋总价");
    		return;
    		
    	}
        String loanAmountRate_txt = loanAmountRate_edt.getText().toString();
        if(loanAmountRate_txt!=null&&!loanAmountRate_txt.equals(""))
        	this.loanAmountRate = Integer.valueOf(loanAmountRate_txt);
        else{
        	showToast("按揭成数不能为空");
    		return;
    		
    	}
        if(loanAmountRate<1||loanAmountRate>9){
        	showToast("按揭成数为1~9之间");
    		return;
        }
        long totalloan = djCalcTotalLoan()*10000l;
        long initpayment = 0;
        if(totalPrice>0)
            initpayment = totalPrice-totalloan;
        
        long loanamount = djGetPfcLoan()*10000l;
        if(loanamount==0&&rg_loantype.getCheckedRadioButtonId()!=R.id.loan_type_2){
        	showToast("公积金贷款不能为空");
    		return;
        }
        if(loanamount>totalloan){
        	showToast("公积金贷款额度不能大于贷款总额度");
    		return ;
        }
        if(loanamount>1200000){
        	showToast("公积金贷款最高为120万");
    		return ;
        }
        
        long comloanamount = djGetComLoan()*10000l;
        String loanAmountYears_txt = loanAmountYears_edt.getText().toString();
        if(loanAmountYears_txt==null||loanAmountYears_txt.equals("")){
        	showToast("按揭年数不能为空");
    		return;
        }
        int years = Integer.valueOf(loanAmountYears_txt);
        if(years<1||years>30){
        	showToast("按揭年数1-30之间");
    		return;
        }
        int months;
        months = years*12;
        djGetRateClass();
        double pfc_rate = finalGjjRate;
        double bus_rate  = finalBusyRate;
        double pfc_totalpay = 0;
		double bus_totalpay = 0;

        double total_pay = 0;
        String month_pay_info = "";
        double month_pay;
        Repayment apply = new RepaymentDj();
        List<String> months_pay = new ArrayList<String>();
        // Builds one entry per month. Month i pays a fixed principal share plus interest on what
        // remains, so payments fall month by month, and their sums give the two totals.
        for(int i=0;i<months;i++){
            double pfc_monthpay = getDjMonthPay(pfc_rate,loanamount,months,i);
            double bus_monthpay = getDjMonthPay(bus_rate,comloanamount,months,i);
			pfc_totalpay += pfc_monthpay;
			bus_totalpay += bus_monthpay;
			
        	month_pay = (pfc_monthpay+bus_monthpay)*100.0/100.0;
        	months_pay.add(format(month_pay));
        	month_pay_info += "第"+(i+1)+"月"+format(month_pay)+"元\n";
        	
        }
        // Interest is later reported as this sum of all payments minus the loan total.
        total_pay = pfc_totalpay + bus_totalpay;
        ((RepaymentDj)apply).setHousePrice(format(totalPrice));
        ((RepaymentDj)apply).setFirstPay(format(initpayment));
        ((RepaymentDj)apply).setLoanTotal(format(totalloan));
        ((RepaymentDj)apply).setTotalPay(format(total_pay));

        if(rg_loantype.getCheckedRadioButtonId() == R.id.loan_type_1){
	    	 ((RepaymentDj)apply).setPfcRate(formatForRate(100000*pfc_rate/1000.0)+"%");
	    	
		     ((RepaymentDj)apply).setComRate(0+"");
		     
	    }
	    else if(rg_loantype.getCheckedRadioButtonId() == R.id.loan_type_2){
	    	((RepaymentDj)apply).setPfcRate(0+"");
		     
		     ((RepaymentDj)apply).setComRate(formatForRate(100000*bus_rate/1000.0)+"%");
	    }
	    else{
	    	 ((RepaymentDj)apply).setPfcRate(formatForRate(100000*pfc_rate/1000.0)+"%");
		     
		     ((RepaymentDj)apply).setComRate(formatForRate(100000*bus_rate/1000.0)+"%");
	    }
        
        ((RepaymentDj)apply).setInterest(format(total_pay-totalloan));
        ((RepaymentDj)apply).setMonths(String.valueOf(months));
        ((RepaymentDj)apply).setMonthsPay(months_pay);
        skip(apply);
           
    }
    
    
    /**
     * Lazily creates one instance, keeps it in a static field, and returns that same instance on
     * every later call.
     */
    public static RepaymentType1Fragment getInstance(){
    	if(fragment==null)
    		fragment = new RepaymentType1Fragment();
    	return fragment;
    }

    private int  djGetRateClass(){
        int rateclass = 0;
        rg_loantype.getCheckedRadioButtonId();
        return rateclass;
    }
    /**
     * Returns the provident amount in ten-thousands: the whole loan total for type 1, zero for
     * type 2, and the typed pfcLoan value for type 3, or zero if that field is empty.
     */
    private int djGetPfcLoan(){
        int loanamount = 0;
        int totalloan = djCalcTotalLoan();
        if(rg_loantype.getCheckedRadioButtonId()==R.id.loan_type_1){
            loanamount = totalloan;
        }
        else if(rg_loantype.getCheckedRadioButtonId()==R.id.loan_type_2){
            loanamount = 0;
        }
        else if(rg_loantype.getCheckedRadioButtonId()==R.id.loan_type_3){
            String loanamount_txt = pfcLoan_edt.getText().toString();
            if(loanamount_txt!=null&&!loanamount_txt.equals(""))
                loanamount = Integer.valueOf(loanamount_txt);
            else
                loanamount = 0;
        }
        return loanamount;
    }
    private int dxGetPfcLoan(){
        int loanamount = 0;
        int totalloan = dxCalcTotalLoan();
        if(rg_loantype.getCheckedRadioButtonId()==R.id.loan_type_1){
            loanamount = totalloan;
        }
        else if(rg_loantype.getCheckedRadioButtonId()==R.id.loan_type_2){
            loanamount = 0;
        }
        else if(rg_loantype.getCheckedRadioButtonId()==R.id.loan_type_3){
            String loanamount_txt = pfcLoan_edt.getText().toString();
            if(loanamount_txt!=null&&!loanamount_txt.equals(""))
                loanamount = Integer.valueOf(loanamount_txt);
            else
                loanamount = 0;
        }
        return loanamount;
    }
    /**
     * Returns the commercial amount in ten-thousands: zero for type 1, the whole total for type 2,
     * and otherwise the total minus the provident amount.
     */
    private int djGetComLoan(){
        int loanamount = 0;
        int totalloan = djCalcTotalLoan();
        if(rg_loantype.getCheckedRadioButtonId()==R.id.loan_type_1){
            loanamount = 0;
        }
        else if(rg_loantype.getCheckedRadioButtonId()==R.id.loan_type_2){
            loanamount = totalloan;
        }
        else{
            loanamount = totalloan-dxGetPfcLoan();

        }
        return loanamount;
    }
    /**
     * Type 2 takes the whole total. For type 1 the subtraction gives zero because the provident
     * amount equals the total.
     */
    private int dxGetComLoan(){
        int loanamount = 0;
        int totalloan = dxCalcTotalLoan();
        if(rg_loantype.getCheckedRadioButtonId()==R.id.loan_type_2){
            loanamount = totalloan;
        }
        else{
            loanamount = totalloan-dxGetPfcLoan();
        }
        return loanamount;
    }

    private int djCalcTotalLoan(){
        // totalPrice is a multiple of 10000, so the first division is exact, but the final one
        // truncates. For example, a price of 155 with ratio 7 gives 1085/10=108, dropping the
        // fraction.
        return totalPrice/10000*loanAmountRate/10;
    }
    private int dxCalcTotalLoan(){
        return totalPrice/10000*loanAmountRate/10;
    }
    //等额本息月供：贷款额*月利率*(1+月利率)^月数/((1+月利率)^月数-1)
    private double getDxMonthPay(double rate,long t,int n){

    	// The scale factors cancel, leaving the monthly rate rate/12. For example, 0.0325 on
    	// 1,000,000 over 360 months gives i≈0.0027083 and (1+i)^360≈2.648, for a payment near
    	// 4,352; a zero rate gives 0/0.
    	double i = rate*100000000d/12.0/100000000d;
    	return t*i*Math.pow((1+i), n)/(Math.pow(1+i,n)-1);
    
    
    }
    
    private double getDjMonthPay(double rate,float t,int n,int curMonth){
        //利率*(总貸款-已还月份*每月等额金额)+等额金额
        //等额金额=总貸款/还款月数
        double res ;
        rate = rate/12;
        // The principal share is t/n every month. For example, 1,200,000 over 240 months at 0.049
        // pays 5,000 plus 4,900 interest in month 0, then 5,000 plus about 4,879.58 in month 1.
        double monthpay = (double)(t/n);
        res = (t-curMonth*monthpay)*rate+monthpay;
        return res;
    }
    private double calcDxTotalPay(long loanamount,int months,double pfc_rate){
        double totalpay = 0,monthpay = 0,monthpayed_bj=0,monthpayed_lx = 0;
        // Replays the schedule month by month: interest is charged on the unpaid principal, and
        // the rest of the fixed payment goes to principal.
        double monthRate = pfc_rate/12.0;
        monthpay = getDxMonthPay(pfc_rate,loanamount,months);
        for(int i = 1;i<=months;i++){
            monthpayed_lx = (loanamount-monthpayed_bj)*monthRate;
            if(i<months){
                monthpayed_bj = (monthpay-monthpayed_lx)+monthpayed_bj;
            }else{
                // The last month pays exactly the remaining principal plus its interest, so any
                // drift from the fixed payment is absorbed there.
                monthpay = loanamount-monthpayed_bj+monthpayed_lx;
            }
            totalpay = totalpay+monthpay;
        }

        return totalpay;
    }
	private void showToast(String text){
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}
	private void showLongToast(String text){
		Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
	}
    private String formatForRate(double d){
    	
    	// Rates get three decimals, and DecimalFormat uses the default locale's symbols.
    	DecimalFormat format1 = new DecimalFormat("0.000");
    	return format1.format(d);
    }
	private String format(double d){
		
		// Amounts are shown with one decimal.
		DecimalFormat format1 = new DecimalFormat("0.0");
		return format1.format(d);
	}
	@Override
	public void dobackKeyPressed() {

	}
	private void addFragment(Fragment frag,Bundle b,int id,String tagname) {
		// If no fragment carries tagname, the given one is added. Otherwise the existing one is
		// reused and the passed fragment is left unused.
		Fragment tagFrg = fm.findFragmentByTag(tagname);
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.fading_in,R.anim.fading_out);
		// Hides the fragment named by "fromTagname" so the result appears in its place.
		ft.hide(fm.findFragmentByTag(getArguments().getString("fromTagname")));//隐藏当前fragment

		if (tagFrg == null) {
			frag.setArguments(b);
			ft.add(id,frag, tagname);
			onAddFragment(tagname,frag);
		}else{
			//存在
			if(tagFrg.isAdded()){
				// An added and hidden fragment is shown again with its earlier arguments. One that
				// is neither added nor detached gets the new arguments and is added again, and a
				// detached one is reattached.
				if(tagFrg.isHidden()){
				    ft.show(tagFrg);//存在且已隐藏，重新显示
				}else if(tagFrg.isDetached())
				    ft.detach(tagFrg);
			}else{
				if(!tagFrg.isDetached()){
					tagFrg.setArguments(b);
					ft.add(id,tagFrg, tagname);//存在，移除后又加载
				}else{
					ft.attach(tagFrg);//存在，移除后又加载
				}
			}
			onAddFragment(tagname,tagFrg);
		}
		// The fading animations were set before the operations so they apply to them, and commit
		// schedules everything as one transaction.
		ft.commit();
	}
	private double mul(double d1 ,double d2){
		 BigDecimal b1 = new BigDecimal(d1);    
	        BigDecimal b2 = new BigDecimal(d2);    
	       return b1.multiply(b2).doubleValue();
	}
		public void onAddFragment(String tagname,Fragment frag) {
			// Requires the host activity to be GJJMainActivity, and only BaseFragment instances
			// are reported to it.
			GJJMainActivity gjjactivity = (GJJMainActivity)getActivity();
			if (frag instanceof BaseFragment) {
				gjjactivity.doOnAddFragment(2,tagname,frag);
			}
		}
}
