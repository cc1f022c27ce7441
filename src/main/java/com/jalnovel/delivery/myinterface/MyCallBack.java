/*
 * Declares two overloads: one passes an int code, the other a pair of strings.
 */
package com.jalnovel.delivery.myinterface;

public interface MyCallBack {
	public void callBack(int code);
	public void callBack(String data,String data1);
	
}
