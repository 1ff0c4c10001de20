/*
 * Stores four independent string fields with plain accessors. Nothing parses the month or the
 * amount, so their format is whatever the caller supplied, and unset fields read as null.
 */
package com.zenrodex.bean;

/**
 * 补充公积金
 *
 */
public class BcPriDetail {
	/** 补缴年月 */
	private String time;
	/** 补缴金额 */
	private String surplusdefhp;
	/** 补缴原因 */
	private String summary;
	/** 缴存单位 */
	private String unitname;
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getSurplusdefhp() {
		return surplusdefhp;
	}
	public void setSurplusdefhp(String surplusdefhp) {
		this.surplusdefhp = surplusdefhp;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getUnitname() {
		return unitname;
	}
	public void setUnitname(String unitname) {
		this.unitname = unitname;
	}
	


}
