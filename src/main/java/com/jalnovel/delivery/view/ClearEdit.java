/*
 * An EditText that can shake itself sideways on request through a translate animation; it adds no
 * other behaviour.
 */
package com.jalnovel.delivery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * 输入框，内容为空时可抖动提示
 */
public class ClearEdit extends EditText {

	public ClearEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 左右抖动
	 */
	public void setShakeAnimation() {
		TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
		// CycleInterpolator(5) swings the 10 px offset back and forth through five sine cycles
		// within the 1000 ms, about one every 200 ms.
		shake.setInterpolator(new CycleInterpolator(5));
		shake.setDuration(1000);
		startAnimation(shake);
	}
}
