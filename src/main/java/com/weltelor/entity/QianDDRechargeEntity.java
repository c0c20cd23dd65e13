/*
 * Read-only holder for the string values of a recharge request: every field has a getter, but no
 * setter or constructor assigns one, so each field stays null unless code outside these methods
 * writes the private fields directly.
 */
package com.weltelor.entity;

/**乾多多充值参数（appQuickRechargeFront.html 的 result）
 */
public class QianDDRechargeEntity {
	private String Amount;
	private String RechargeType;
	private String SignInfo;
	private String RechargeMoneymoremore;
	private String Remark2;
	private String FeeType;
	private String Remark3;
	private String RandomTimeStamp;
	private String targetUrl;
	private String Remark1;
	private String CardNo;
	private String OrderNo;
	private String PlatformMoneymoremore;
	private String NotifyURL;
	private String ReturnURL;
	/**
	 * Each getter returns its field unchanged; the fields keep their leading capitals, so a getter
	 * such as getAmount differs in case from the field it reads.
	 */
	public String getAmount() {
		return Amount;
	}
	public String getRechargeType() {
		return RechargeType;
	}
	public String getSignInfo() {
		return SignInfo;
	}
	public String getRechargeMoneymoremore() {
		return RechargeMoneymoremore;
	}
	public String getRemark2() {
		return Remark2;
	}
	public String getFeeType() {
		return FeeType;
	}
	public String getRemark3() {
		return Remark3;
	}
	public String getRandomTimeStamp() {
		return RandomTimeStamp;
	}
	public String getTargetUrl() {
		return targetUrl;
	}
	public String getRemark1() {
		return Remark1;
	}
	public String getCardNo() {
		return CardNo;
	}
	public String getOrderNo() {
		return OrderNo;
	}
	public String getPlatformMoneymoremore() {
		return PlatformMoneymoremore;
	}
	public String getNotifyURL() {
		return NotifyURL;
	}
	public String getReturnURL() {
		return ReturnURL;
	}
}
