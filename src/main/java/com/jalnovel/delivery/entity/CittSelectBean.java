/*
 * Wraps a single province name that cannot change after construction.
 */
package com.jalnovel.delivery.entity;

/**
 * 服务器返回的省份名称
 */
public class CittSelectBean {
	private String city;

	public CittSelectBean(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
