/*
 * Mutable holder for one shopping cart line with its id, image url, name, quantity, price and a
 * selection flag.
 */
package com.weltelor.entity.bean;

public class ShoppingCarProductsEntity {

	private String id;
	private String imgurl;
	private String productname;
	/**
	 * An int, unlike the string price, so a line total needs the price parsed first; it defaults
	 * to 0.
	 */
	private int amount;
	/**
	 * Defaults to false, so a new line starts unselected.
	 */
	private boolean selected;
	private String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
