/*
 * Holds a single mutable string, given at construction and replaceable later through its setter.
 */
package com.jalnovel.delivery.entity;

public class AnnouncementBean {
	private String xttz;	
	public AnnouncementBean(String xttz) {
		this.xttz = xttz;	
	}
	
	public String getXttz() {
		return xttz;
	}
	public void setXttz(String xttz) {
		this.xttz = xttz;
	}
	

}
