/*
 * Extends Repayment with a list of monthly payment strings; the list is kept by reference and is
 * null until set.
 */
package com.zenrodex.bean;

import java.util.List;

public class RepaymentDj extends Repayment{
	private static final long serialVersionUID = 1L;
	private List<String> monthsPay;

	public List<String> getMonthsPay() {
		return monthsPay;
	}

	public void setMonthsPay(List<String> monthsPay) {
		this.monthsPay = monthsPay;
	}

}
