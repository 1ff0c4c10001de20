/*
 * Serializable holder for a loan's fund-backed amount, commercial amount, total amount and term,
 * all kept as strings. No method adds the two parts into the total, so whoever fills the object
 * keeps them consistent.
 */
package com.zenrodex.bean;

import java.io.Serializable;

public class Credit implements Serializable {
	/**
	 * With a fixed serialVersionUID, deserialization checks this value instead of one computed
	 * from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	//住房公积金总贷款额
	private String pfcLoanAmount;
	//商业贷款总贷款额
	private String exPfcLoanAmount;
	//贷款总金额
	private String loanAmount;
	//贷款年限
	private String loanYear;

	public String getPfcLoanAmount() {
		return pfcLoanAmount;
	}
	public void setPfcLoanAmount(String pfcLoanAmount) {
		this.pfcLoanAmount = pfcLoanAmount;
	}

	public String getExPfcLoanAmount() {
		return exPfcLoanAmount;
	}
	public void setExPfcLoanAmount(String exPfcLoanAmount) {
		this.exPfcLoanAmount = exPfcLoanAmount;
	}

	public String getLoanAmount() {
		return loanAmount;
	}
	public void setLoanAmount(String loanAmount) {
		this.loanAmount = loanAmount;
	}

	public String getLoanYear() {
		return loanYear;
	}
	public void setLoanYear(String loanYear) {
		this.loanYear = loanYear;
	}

}
