/*
 * Plain holder for a recommended store's contact and display values; each field has one getter and
 * setter, values are stored as given, and the logo field keeps an id rather than an image, so
 * showing it needs a separate lookup.
 */
package com.weltelor.entity.bean;

/**
 * 推荐店铺
 * phone	String	电话
 * qq	String	QQ
 * shopName	String	店铺名字
 * shop_logo	String	店铺logo图片Id
 */
public class StoreEntity {
	private String phone;
	private String qq;
	private String shopName;
	private String shop_logo;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShop_logo() {
		return shop_logo;
	}

	public void setShop_logo(String shop_logo) {
		this.shop_logo = shop_logo;
	}
}
