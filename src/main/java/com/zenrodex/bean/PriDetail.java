package com.zenrodex.bean;

/**
 * 基本公积金明细
 */
public class PriDetail {
	/** 缴存年月 */
	private String time;
	/** 缴存金额 */
	private String surplusdefhp;
	/** 摘要 */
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
