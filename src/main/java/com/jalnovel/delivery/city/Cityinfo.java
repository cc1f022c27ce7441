/*
 * Pairs the id and name of an area entry read from area.json; both are fixed at construction.
 */
package com.jalnovel.delivery.city;

/**
 * 省、市、区县：编号和名称
 */
public class Cityinfo {
	private String id;
	private String city_name;

	public Cityinfo(String id, String city_name) {
		this.id = id;
		this.city_name = city_name;
	}

	public String getId() {
		return id;
	}

	public String getCity_name() {
		return city_name;
	}
}
