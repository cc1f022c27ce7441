/*
 * Debounces taps: isFastClick returns true within 500 ms of the last accepted click.
 */
package com.jalnovel.delivery.util;

public class Utils {
	private static long lastClickTime;

	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500L) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
