/*
 * Holds three strings fixed at construction, in the order name, number, phone, which MyteamAdapter
 * shows in one row.
 */
package com.jalnovel.delivery.entity;

/**
 * 我的车队：车主名称、车牌号、电话
 */
public class MyteamBean {
	private String name;
	private String number;
	private String phone;

	public MyteamBean(String name, String number, String phone) {
		this.name = name;
		this.number = number;
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getPhone() {
		return phone;
	}
}
