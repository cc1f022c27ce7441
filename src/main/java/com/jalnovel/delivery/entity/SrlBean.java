/*
 * Holds a line's two endpoints, cfd and mdd, which cannot change after construction.
 */
package com.jalnovel.delivery.entity;

/**
 * 专线：出发地、目的地
 */
public class SrlBean {
	private String cfd;
	private String mdd;

	public SrlBean(String cfd, String mdd) {
		this.cfd = cfd;
		this.mdd = mdd;
	}

	public String getCfd() {
		return cfd;
	}

	public String getMdd() {
		return mdd;
	}
}
