/*
 * Turns a last-refresh time, given as a string of epoch milliseconds, into a relative label; zero
 * means never refreshed.
 */
package com.jalnovel.delivery.Custom;

/**
 * 上次刷新时间的显示文字
 */
public class CountDown {

	public static String getRefTime(String lastMillis) {
		long last = Long.parseLong(lastMillis);
		if (last == 0) {
			return "从未刷新";
		}
		long minutes = (System.currentTimeMillis() - last) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			// Whole units are truncated, so 179 minutes reads as 2 hours.
			return minutes / 60 + "小时前";
		}
		return minutes / (24 * 60) + "天前";
	}
}
