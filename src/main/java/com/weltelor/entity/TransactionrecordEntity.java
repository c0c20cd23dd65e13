/*
 * Mutable holder for one transaction record; every value, the time and the money amount included,
 * is kept as an unparsed string.
 */
package com.weltelor.entity;

/**交易记录
 * remark	String	说明
getFee	String	手续费
createTime	String	时间
moneyInOut	String	存入/支出金额
 */
public class TransactionrecordEntity {
	private String remark;
	/**
	 * Because the field itself is named getFee, its accessors come out as getGetFee and setGetFee.
	 */
	private String getFee;
	private String createTime;
	private String moneyInOut;
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getGetFee() {
		return getFee;
	}
	public void setGetFee(String getFee) {
		this.getFee = getFee;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getMoneyInOut() {
		return moneyInOut;
	}
	public void setMoneyInOut(String moneyInOut) {
		this.moneyInOut = moneyInOut;
	}
}
