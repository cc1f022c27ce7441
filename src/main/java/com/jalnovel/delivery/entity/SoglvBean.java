/*
 * Carries one order record: origin, destination, contact person, contact phone, time and order
 * number as strings, plus one more string and one int. The constructor fills every field at once,
 * and each field has its own accessor pair. Nothing is validated or parsed, so the time and phone
 * keep whatever text the caller passed.
 */
package com.jalnovel.delivery.entity;

public class SoglvBean {
	//订单
	private String cfd;//始发地
	private String mmd;//目的地
	private String sm;
	
	private String lxr;//联系人
	private String phone;//联系电话
	private String time;//时间
	private String sh_number;//订单号
	/**
	 * Read through getTage but written through setTag, so search for both names when tracing where
	 * this value changes.
	 */
	private int Tage;
	public SoglvBean(String cfd, String mmd, String sm, String lxr,
			String phone, String time, String sh_number, int Tage) {
		super();
		this.cfd = cfd;
		this.mmd = mmd;
		this.sm = sm;
		this.lxr = lxr;
		this.phone = phone;
		this.time = time;
		this.sh_number = sh_number;
		this.Tage = Tage;
	}
	public String getCfd() {
		return cfd;
	}
	public void setCfd(String cfd) {
		this.cfd = cfd;
	}
	public String getMmd() {
		return mmd;
	}
	public void setMmd(String mmd) {
		this.mmd = mmd;
	}
	public String getSm() {
		return sm;
	}
	public void setSm(String sm) {
		this.sm = sm;
	}
	public String getLxr() {
		return lxr;
	}
	public void setLxr(String lxr) {
		this.lxr = lxr;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getSh_number() {
		return sh_number;
	}
	public void setSh_number(String sh_number) {
		this.sh_number = sh_number;
	}
	public int getTage() {
		return Tage;
	}
	public void setTag(int Tage) {
		this.Tage = Tage;
	}
	
	
	
	
}
