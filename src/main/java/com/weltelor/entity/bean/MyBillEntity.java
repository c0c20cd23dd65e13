/*
 * Mutable holder for one bill entry, with string values named change, remaining, data, time and
 * remarks; each has one getter and setter, and none is parsed, so amounts and times keep whatever
 * text the caller set.
 */
package com.weltelor.entity.bean;

public class MyBillEntity {

	private String change;
	private String remaining;
	private String data;
	private String time;
	private String remarks;

	public String getChange() {
		return change;
	}

	public void setChange(String change) {
		this.change = change;
	}

	public String getRemaining() {
		return remaining;
	}

	public void setRemaining(String remaining) {
		this.remaining = remaining;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

}
