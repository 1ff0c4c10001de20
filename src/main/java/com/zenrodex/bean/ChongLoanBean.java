/*
 * Groups one loan request's header fields with a list of ChongPersonInfo entries. setList and
 * getList store and return the same list reference, so a caller that changes that list afterwards
 * changes what this object holds.
 */
package com.zenrodex.bean;

import java.util.List;

public class ChongLoanBean {
	private String id;
	private String date;
	private String bank;
	private String chong_loan_type;
	private String loan_type;
	private String gjj_account;
	private String business_accout;
	/**
	 * Null until setList is called, because no constructor or initializer creates an empty list;
	 * code that iterates it has to allow for null.
	 */
	private List<ChongPersonInfo> list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getChong_loan_type() {
		return chong_loan_type;
	}

	public void setChong_loan_type(String chong_loan_type) {
		this.chong_loan_type = chong_loan_type;
	}

	public String getLoan_type() {
		return loan_type;
	}

	public void setLoan_type(String loan_type) {
		this.loan_type = loan_type;
	}

	public String getGjj_account() {
		return gjj_account;
	}

	public void setGjj_account(String gjj_account) {
		this.gjj_account = gjj_account;
	}

	public String getBusiness_accout() {
		return business_accout;
	}

	public void setBusiness_accout(String business_accout) {
		this.business_accout = business_accout;
	}

	public List<ChongPersonInfo> getList() {
		return list;
	}

	public void setList(List<ChongPersonInfo> list) {
		this.list = list;
	}

}
