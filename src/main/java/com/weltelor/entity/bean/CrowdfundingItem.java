/*
 * Mutable holder for one row of a crowdfunding project list; all eight values are strings with one
 * getter and setter each, and nothing is parsed or checked on the way in.
 */
package com.weltelor.entity.bean;

/**
 * 众筹项目列表的一项
 */
public class CrowdfundingItem {
	private String creator;
	private String fmtComplete;
	/**
	 * Amounts, like the completion and day values, are strings, so any sum or comparison needs
	 * parsing first and must handle text that is not a number.
	 */
	private String pinvestAmountStr;
	private String day;
	private String projectId;
	private String projectName;
	private String pfinancingAmountStr;
	private String url;

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getFmtComplete() {
		return fmtComplete;
	}

	public void setFmtComplete(String fmtComplete) {
		this.fmtComplete = fmtComplete;
	}

	public String getPinvestAmountStr() {
		return pinvestAmountStr;
	}

	public void setPinvestAmountStr(String pinvestAmountStr) {
		this.pinvestAmountStr = pinvestAmountStr;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getPfinancingAmountStr() {
		return pfinancingAmountStr;
	}

	public void setPfinancingAmountStr(String pfinancingAmountStr) {
		this.pfinancingAmountStr = pfinancingAmountStr;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
