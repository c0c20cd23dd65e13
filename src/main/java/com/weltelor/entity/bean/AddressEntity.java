/*
 * Mutable holder for one goods address entry, with string name, phone, address and id values and a
 * flag for the default choice.
 */
package com.weltelor.entity.bean;

public class AddressEntity {

	private String name;
	private String phone;
	private String address;
	private String goods_address_id;
	/**
	 * Starts false, so a new entry is not the default until setCheckDefault(true) is called.
	 */
	private boolean checkDefault;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getGoods_address_id() {
		return goods_address_id;
	}

	public void setGoods_address_id(String goods_address_id) {
		this.goods_address_id = goods_address_id;
	}

	public boolean isCheckDefault() {
		return checkDefault;
	}

	public void setCheckDefault(boolean checkDefault) {
		this.checkDefault = checkDefault;
	}

}
