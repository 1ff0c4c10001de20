/*
 * Holds a fund account's basic details in static fields behind instance getters and setters. These
 * cover account number, holder name, unit code and name, monthly contribution, balance, last paid
 * month, household registration type and opening date. Because the fields are static, every
 * instance shares one set of values: a setter called on any object changes what all readers see.
 * Loading a second account's data replaces the first. Values are plain strings stored without
 * parsing, so the balance and dates keep whatever format was given, and unset fields read as null.
 */
package com.zenrodex.bean;

public class VPrivateBasicInfo {

	private static String priAccount ;// -- 个人公积金账号
	private static String name ;//户 名
	private static String unitCode ;//单位编号 -- 单位 8位编号
	private static String unitName ;//单位名称 -- 单位名称 上海公积金管理中心
	private static String monthPay ;//本月缴交 5工资基数*12%
	private static String surplusDef;//510000.00 账上余额
	private static String lastPayMonth ;//上次缴至月份
	private static String hjState ;//户籍属性 -- 本市城镇户口
	private static String openDate ;//日期 年月日)  20120618
	

	public String getPriAccount() {
		return priAccount;
	}
	public void setPriAccount(String priAccount) {
		VPrivateBasicInfo.priAccount = priAccount;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		VPrivateBasicInfo.name = name;
	}
	

	public String getUnitCode() {
		return unitCode;
	}
	public void setUnitCode(String unitCode) {
		VPrivateBasicInfo.unitCode = unitCode;
	}
	

	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		VPrivateBasicInfo.unitName = unitName;
	}
	

	public String getMonthPay() {
		return monthPay;
	}
	public void setMonthPay(String monthPay) {
		VPrivateBasicInfo.monthPay = monthPay;
	}
	

	public String getSurplusDef() {
		return surplusDef;
	}
	public void setSurplusDef(String surplusDef) {
		VPrivateBasicInfo.surplusDef = surplusDef;
	}
	

	public String getLastPayMonth() {
		return lastPayMonth;
	}
	public void setLastPayMonth(String lastPayMonth) {
		VPrivateBasicInfo.lastPayMonth = lastPayMonth;
	}
	

	public String getHjState() {
		return hjState;
	}
	public void setHjState(String hjState) {
		VPrivateBasicInfo.hjState = hjState;
	}
	

	public String getOpenDate() {
		return openDate;
	}
	public void setOpenDate(String openDate) {
		VPrivateBasicInfo.openDate = openDate;
	}

}
