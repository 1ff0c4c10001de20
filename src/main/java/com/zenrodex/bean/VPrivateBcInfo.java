/*
 * Has the same static string fields as VPrivateBasicInfo except the unit code, so all instances
 * share one set of values and the latest setter call wins for every reader. These fields belong to
 * this class alone, so filling it leaves VPrivateBasicInfo unchanged and the reverse. Values are
 * stored without parsing and are null until set.
 */
package com.zenrodex.bean;

public class VPrivateBcInfo {

	private static String priAccount;// -- 个人公积金账号
	private static String name;// 户 名
	private static String unitName;// 单位名称 -- 单位名称 上海公积金管理中心
	private static String monthPay;// 本月缴交 5工资基数*12%
	private static String surplusDef;// 510000.00 账上余额
	private static String lastPayMonth;// 上次缴至月份
	private static String hjState;// 户籍属性 -- 本市城镇户口
	private static String openDate;// 日期 年月日) 20120618

	public String getPriAccount() {
		return priAccount;
	}

	public void setPriAccount(String priAccount) {
		VPrivateBcInfo.priAccount = priAccount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		VPrivateBcInfo.name = name;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		VPrivateBcInfo.unitName = unitName;
	}

	public String getMonthPay() {
		return monthPay;
	}

	public void setMonthPay(String monthPay) {
		VPrivateBcInfo.monthPay = monthPay;
	}

	public String getSurplusDef() {
		return surplusDef;
	}

	public void setSurplusDef(String surplusDef) {
		VPrivateBcInfo.surplusDef = surplusDef;
	}

	public String getLastPayMonth() {
		return lastPayMonth;
	}

	public void setLastPayMonth(String lastPayMonth) {
		VPrivateBcInfo.lastPayMonth = lastPayMonth;
	}

	public String getHjState() {
		return hjState;
	}

	public void setHjState(String hjState) {
		VPrivateBcInfo.hjState = hjState;
	}

	public String getOpenDate() {
		return openDate;
	}

	public void setOpenDate(String openDate) {
		VPrivateBcInfo.openDate = openDate;
	}

}
