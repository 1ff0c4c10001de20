/*
 * Plain holder for one step in a loan's progress history: step status, date, step name and
 * department. All are Strings with no validation. Setters accept any value, including null or
 * empty, and fields that are never set stay null.
 */
package com.zenrodex.bean;

/**
 * 贷款进度明细
 */
public class LoanProgressDetailBean {
	/** 环节状态 */
	private String taskStatus;
	/** 办理日期 */
	private String createdate;
	/** 办理环节 */
	private String taskDetail;
	/** 办理部门 */
	private String departmentName;

	public String getTaskStatus() {
		return taskStatus;
	}
	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getTaskDetail() {
		return taskDetail;
	}
	public void setTaskDetail(String taskDetail) {
		this.taskDetail = taskDetail;
	}
	public String getDepartmentName() {
		return departmentName;
	}
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
}
