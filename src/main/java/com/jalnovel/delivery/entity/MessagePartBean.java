/*
 * Holds three strings fixed at construction, in the order name, site, name_phone; the class has
 * getters only.
 */
package com.jalnovel.delivery.entity;

/**
 * 信息部：名称、地址、账号
 */
public class MessagePartBean {
	private String name;
	private String site;
	private String name_phone;

	public MessagePartBean(String name, String site, String name_phone) {
		this.name = name;
		this.site = site;
		this.name_phone = name_phone;
	}

	public String getName() {
		return name;
	}

	public String getSite() {
		return site;
	}

	public String getName_phone() {
		return name_phone;
	}
}
