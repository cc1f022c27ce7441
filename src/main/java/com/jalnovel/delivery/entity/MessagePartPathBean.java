/*
 * Holds one entry for MessagePartPathAdapater, which reads only the explanation and time; the id
 * and the dialog are stored but have no getters.
 */
package com.jalnovel.delivery.entity;

import android.app.AlertDialog;

/**
 * 关注的信息部发布的货源：说明、时间，及所在的关注编号和对话框
 */
public class MessagePartPathBean {
	private String explain;
	private String sh_time;
	private String id;
	private AlertDialog dialog;

	public MessagePartPathBean(String explain, String sh_time, String id, AlertDialog dialog) {
		this.explain = explain;
		this.sh_time = sh_time;
		this.id = id;
		this.dialog = dialog;
	}

	public String getExplain() {
		return explain;
	}

	public String getSh_time() {
		return sh_time;
	}
}
