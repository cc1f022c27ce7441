/*
 * A TextView subclass with only the XML constructor, so it can be created only by layout
 * inflation.
 */
package com.jalnovel.delivery.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示货源说明的文本框
 */
public class XRTextView extends TextView {

	public XRTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
