/*
 * Creates and shows a standard Toast with the given text and duration in one call.
 */
package com.jalnovel.delivery.util;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
