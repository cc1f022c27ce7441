/*
 * Holds one mutable string, supplied to the constructor and changed afterwards only through its
 * setter.
 */
package com.jalnovel.delivery.entity;

public class Exposure_machineBean {

	private String lr;
	public Exposure_machineBean(String lr) {
		this.lr = lr;		
	}
	
	public String getLr() {
		return lr;
	}
	public void setLr(String lr) {
		this.lr = lr;
	}
}
