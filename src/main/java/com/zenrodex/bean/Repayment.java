/*
 * Serializable base record for a repayment calculation. It holds house price, down payment, loan
 * sum, both interest rates, term, total repayment and total interest, all as strings. RepaymentDj
 * and RepaymentDx extend it and add the monthly payment, one as a list and the other as a single
 * string. Nothing here computes or checks any value, so the relation between price, down payment
 * and loan sum depends on whoever fills the object.
 */
package com.zenrodex.bean;

import java.io.Serializable;

public class Repayment implements Serializable {
	private static final long serialVersionUID = 1L;
	//房屋价格
	private String housePrice;
	//首付款
	private String firstPay;
	//贷款金额
	private String loanTotal;
	//公积金贷款利率
	private String pfcRate;
	//商业贷款利率
	private String comRate;
	//贷款年限
	private String months;
	//贷款总还款
	private String totalPay;
	//利息总金额
	private String interest;

	public String getHousePrice() {
		return housePrice;
	}
	public void setHousePrice(String housePrice) {
		this.housePrice = housePrice;
	}

	public String getFirstPay() {
		return firstPay;
	}
	public void setFirstPay(String firstPay) {
		this.firstPay = firstPay;
	}

	public String getLoanTotal() {
		return loanTotal;
	}
	public void setLoanTotal(String loanTotal) {
		this.loanTotal = loanTotal;
	}

	public String getPfcRate() {
		return pfcRate;
	}
	public void setPfcRate(String pfcRate) {
		this.pfcRate = pfcRate;
	}

	public String getComRate() {
		return comRate;
	}
	public void setComRate(String comRate) {
		this.comRate = comRate;
	}

	public String getTotalPay() {
		return totalPay;
	}
	public void setTotalPay(String totalPay) {
		this.totalPay = totalPay;
	}

	public String getInterest() {
		return interest;
	}
	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getMonths() {
		return months;
	}
	public void setMonths(String months) {
		this.months = months;
	}

}
