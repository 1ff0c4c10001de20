/*
 * Holds one voting unit's id and name as plain strings, stored as given.
 */
package com.zenrodex.bean;

/**
 * 投票单位
 */
public class VoteCompany {
	/** 单位编号 */
	private String id;
	/** 单位名称 */
	private String name;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
