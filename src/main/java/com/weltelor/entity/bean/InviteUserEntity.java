/*
 * Plain holder for one invited user, keeping the account and the registration time as unparsed
 * strings.
 */
package com.weltelor.entity.bean;

/**
 * 我的邀请用户列表的一项
 */
public class InviteUserEntity {
	private String account; // 用户账号
	private String time; // 注册时间

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
