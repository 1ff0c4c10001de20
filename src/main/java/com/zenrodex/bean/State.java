/*
 * Keeps session flags in static fields, so every State instance and every caller in the process
 * share one copy, and login status starts as false. Some accessors are static and others are
 * instance methods, yet all of them read and write the same class-wide fields. A value set through
 * one instance is therefore seen through any other.
 */
package com.zenrodex.bean;

public class State {
	private static String tyep; // 2补充公积金；3公积金缴存明细
	private static String supply; // 是否补充
	private static String supplypridetail; // 补充公积金信息
	private static String queryloan; // 办理类型
	private static boolean loginstate=false; //用户登录状态,默认未登录
	
	public static boolean isLoginstate() {
		return loginstate;
	}

	public static void setLoginstate(boolean loginstate) {
		State.loginstate = loginstate;
	}

	public static String getQueryloan() {
		return queryloan;
	}

	public static void setQueryloan(String queryloan) {
		State.queryloan = queryloan;
	}

	public static String getSupplypridetail() {
		return supplypridetail;
	}

	public static void setSupplypridetail(String supplypridetail) {
		State.supplypridetail = supplypridetail;
	}

	public String getTyep() {
		return tyep;
	}

	public void setTyep(String tyep) {
		State.tyep = tyep;
	}

	public String getSupply() {
		return supply;
	}

	public void setSupply(String supply) {
		State.supply = supply;
	}

}
