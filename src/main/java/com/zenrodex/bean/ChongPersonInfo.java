/*
 * Plain data holder for one repayer, with String fields read and written through getters and
 * setters. ChongLoanActivity turns each instance into four rows. All fields, including sequence
 * and date, are Strings with no parsing and stay null until set.
 */
package com.zenrodex.bean;

/**
 * 冲还贷申请人
 */
public class ChongPersonInfo {
	/** 还贷顺序 */
	private String sequence;
	/** 姓名 */
	private String name;
	/** 申请人关系 */
	private String apply_relation;
	/** 开始日期 */
	private String date;

	public String getSequence() {
		return sequence;
	}
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getApply_relation() {
		return apply_relation;
	}
	public void setApply_relation(String apply_relation) {
		this.apply_relation = apply_relation;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
}
