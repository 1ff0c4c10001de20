/*
 * Holds one interest-rate entry: string id, upper term limit and title, a double rate and an int
 * type, each stored as given with no parsing or range checks.
 */
package com.zenrodex.bean;

/**
 * 利率
 */
public class Rate {
	/** 编号 */
	private String id;
	/** 年限上限 */
	private String max_limit;
	/** 名称 */
	private String title;
	/** 利率 */
	private double rate;
	/** 类型 */
	private int type;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * The term limit is kept as text, so comparing it numerically needs parsing first.
	 */
	public String getMax_limit() {
		return max_limit;
	}
	public void setMax_limit(String max_limit) {
		this.max_limit = max_limit;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public double getRate() {
		return rate;
	}
	public void setRate(double rate) {
		this.rate = rate;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
