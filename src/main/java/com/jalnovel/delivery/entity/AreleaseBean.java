/*
 * Plain holder for three strings, all set together by the constructor and each replaceable through
 * its own setter, with no checks or conversions.
 */
package com.jalnovel.delivery.entity;

public class AreleaseBean {
	private String sm;
	private String llcs;
	/**
	 * Kept as a String, so callers must parse it themselves if they need a numeric value.
	 */
	private String number;
	public AreleaseBean(String sm, String llcs, String number) {
		this.sm = sm;
		this.llcs = llcs;
		this.number = number;
	}
	
	public String getSm() {
		return sm;
	}
	public void setSm(String sm) {
		this.sm = sm;
	}
	public String getLlcs() {
		return llcs;
	}
	public void setLlcs(String llcs) {
		this.llcs = llcs;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	

}
