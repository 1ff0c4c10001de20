/*
 * Stores one transaction line as strings: amount, month, account name, date, interest and summary.
 * The sample values in the field comments show the expected formats, but nothing here validates or
 * converts them.
 */
package com.zenrodex.bean;

/**
 * 
 *         补充公积金明细
 */
public class Dynamicdetail {
	/** 交易金额 3.85 */
	private String corpus_happen;
	/** 交易时间 200812 */
	private String month;
	/** 账户名称 上海市公积金缴存账户(个助金) */
	private String debt_account;
	/** 交易日期 20081218 */
	private String happen_date;
	/** 交易金额 0.00 */
	private String interest_happen;
	/**
	 * Unlike the other fields, this one has no sample value. It is set and read only through its
	 * accessors and stays null until set.
	 */
	private String summary;
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getDebt_account() {
		return debt_account;
	}
	public void setDebt_account(String debt_account) {
		this.debt_account = debt_account;
	}
	public String getHappen_date() {
		return happen_date;
	}
	public void setHappen_date(String happen_date) {
		this.happen_date = happen_date;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getCorpus_happen() {
		return corpus_happen;
	}
	public void setCorpus_happen(String corpus_happen) {
		this.corpus_happen = corpus_happen;
	}
	public String getInterest_happen() {
		return interest_happen;
	}
	public void setInterest_happen(String interest_happen) {
		this.interest_happen = interest_happen;
	}
	
	
	
}
