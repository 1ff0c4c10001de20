/*
 * Pairs two double rates for one term, rate and shangye, with a string id and a string years
 * value; nothing here converts or validates them.
 */
package com.zenrodex.bean;

/**
 * 利率（按年限）
 */
public class Rate4NewJson {
	/** 编号 */
	private String id;
	/** 年限 */
	private String years;
	/** 公积金贷款利率 */
	private double rate;
	/** 商业贷款利率 */
	private double shangye;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getYears() {
		return years;
	}
	public void setYears(String years) {
		this.years = years;
	}
	public double getRate() {
		return rate;
	}
	public void setRate(double rate) {
		this.rate = rate;
	}
	public double getShangye() {
		return shangye;
	}
	public void setShangye(double shangye) {
		this.shangye = shangye;
	}
}
