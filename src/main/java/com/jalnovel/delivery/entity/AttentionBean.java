/*
 * Holds four strings set only by the constructor, with no setters; arguments go in the order name,
 * site, id, phone.
 */
package com.jalnovel.delivery.entity;

/**
 * 关注的信息部：名称、联系人、关注编号、电话
 */
public class AttentionBean {
	private String name;
	private String site;
	private String id;
	private String phone;

	public AttentionBean(String name, String site, String id, String phone) {
		this.name = name;
		this.site = site;
		this.id = id;
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public String getSite() {
		return site;
	}

	public String getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}
}
