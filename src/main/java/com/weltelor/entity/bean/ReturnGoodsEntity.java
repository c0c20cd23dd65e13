/*
 * Mutable holder for one returned-goods row, shaped like an order row but with lognum and
 * reture_id in place of the express code and order id; every value is a string.
 */
package com.weltelor.entity.bean;

public class ReturnGoodsEntity {

	private String productname;
	private String currentPrice;
	private String amount;
	private String lognum;
	private String state;
	private String shopname;
	/**
	 * Stored separately from currentPrice and amount; nothing here recomputes it when either
	 * changes.
	 */
	private String totalPrice;
	/**
	 * The accessors keep this spelling, getReture_id and setReture_id, so callers must use that
	 * exact name.
	 */
	private String reture_id;

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getLognum() {
		return lognum;
	}

	public void setLognum(String lognum) {
		this.lognum = lognum;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getReture_id() {
		return reture_id;
	}

	public void setReture_id(String reture_id) {
		this.reture_id = reture_id;
	}

}
