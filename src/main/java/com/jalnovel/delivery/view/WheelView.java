/*
 * A bare View subclass whose only member is the two-argument constructor that layout inflation
 * calls.
 */
package com.jalnovel.delivery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮控件，lis包中的监听器以它为参数
 */
public class WheelView extends View {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
