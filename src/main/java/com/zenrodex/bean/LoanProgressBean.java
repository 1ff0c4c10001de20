/*
 * Plain holder for one loan application's progress summary. All six fields are Strings with no
 * parsing or validation, so dates and status keep whatever format the source gave. Fields that are
 * never set stay null.
 */
package com.zenrodex.bean;

/**
 * 贷款进度
 */
public class LoanProgressBean {
	/** 申请日期 */
	private String createdate;
	/** 当前办理环节 */
	private String loanTaskDetail;
	/** 贷款类型 */
	private String loanType;
	/** 业务编号 */
	private String servicecaseid;
	/** 办理状态 */
	private String status;
	/** 姓名 */
	private String name;

	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getLoanTaskDetail() {
		return loanTaskDetail;
	}
	public void setLoanTaskDetail(String loanTaskDetail) {
		this.loanTaskDetail = loanTaskDetail;
	}
	public String getLoanType() {
		return loanType;
	}
	public void setLoanType(String loanType) {
		this.loanType = loanType;
	}
	public String getServicecaseid() {
		return servicecaseid;
	}
	public void setServicecaseid(String servicecaseid) {
		this.servicecaseid = servicecaseid;
	}
	/**
	 * Status is free text rather than an enum, so any comparison against it depends on the exact
	 * text the source uses.
	 */
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
