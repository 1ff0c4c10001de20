/*
 * Extends Repayment with the monthly payment held as one string rather than a list.
 */
package com.zenrodex.bean;

public class RepaymentDx extends Repayment {
	private static final long serialVersionUID = 1L;
	private String monthsPay;

	public String getMonthsPay() {
		return monthsPay;
	}

	public void setMonthsPay(String monthsPay) {
		this.monthsPay = monthsPay;
	}

}
