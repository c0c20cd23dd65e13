/*
 * Mutable holder for one order row: product, shop, state, prices, quantity and ids are all stored
 * as strings with no parsing or checks.
 */
package com.weltelor.entity.bean;

public class OrderEntity {

	private String productname;
	private String currentPrice;
	/**
	 * Quantity is a string here, unlike the int amount of a cart line, so it must be parsed before
	 * any arithmetic.
	 */
	private String amount;
	private String express_code;
	private String state;
	private String shopname;
	/**
	 * Kept on its own and never derived from currentPrice and amount, so whoever fills the entity
	 * must keep the three consistent.
	 */
	private String totalPrice;
	private String order_id;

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

	public void setExpress_code(String express_code) {
		this.express_code = express_code;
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

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

}
