/*
 * Carries one submitted message as four plain strings (name, mail, phone and message text); the
 * setters do no checks, so any value, null included, is stored as given.
 */
package com.zenrodex.bean;

/**
 * 在线留言
 */
public class OnlineMessage {
	/** 姓名 */
	private String name;
	/** 邮箱 */
	private String mail;
	/** 电话 */
	private String phone;
	/** 留言内容 */
	private String message;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
