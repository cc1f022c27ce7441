/*
 * Checks the double-Back exit on each top-level screen and the single-Back exit on the login
 * screen. Each case builds an earlier GuideActivity first, so the exit must finish that screen as
 * well as the one on top. The key events carry chosen timestamps, so the gap between presses is
 * set by the test rather than by the real clock.
 */
package com.jalnovel.delivery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.jalnovel.delivery.activity.LoginActivity;
import com.jalnovel.delivery.activity.SettingActivity;
import com.jalnovel.delivery.group.GuideActivity;
import com.jalnovel.delivery.group.HomeActivity;
import com.jalnovel.delivery.group.LiveActivity;
import com.jalnovel.delivery.group.PersonalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ExitTest extends AppTestBase {

	/**
	 * Sends only a Back key-down, with both down time and event time set to downTime.
	 */
	private static void back(Activity activity, long downTime) {
		activity.dispatchKeyEvent(new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesFromEveryTopScreen() {
		// The same check runs on each of the five top screens, with a fresh earlier screen every
		// time.
		for (Class<? extends Activity> cls : new Class[] { HomeActivity.class, LiveActivity.class,
				SettingActivity.class, GuideActivity.class, PersonalActivity.class }) {
			Activity earlier = Robolectric.buildActivity(GuideActivity.class).setup().get();
			// The top screen is given icontag 0 as its Intent extra.
			Activity top = Robolectric.buildActivity(cls, new Intent().putExtra("icontag", 0)).setup().get();
			back(top, 1000);
			waitForToast("再按一次返回键回到桌面");
			// Cleared so the second wait cannot pass on the first toast.
			ShadowToast.reset();
			// 3500 − 1000 = 2500 ms, past the two-second window, so this press counts as a new
			// first press and must toast again without leaving.
			back(top, 3500);
			waitForToast("再按一次返回键回到桌面");
			assertFalse(cls.getSimpleName(), earlier.isFinishing());
			// 5000 − 3500 = 1500 ms, inside the window, so this press leaves: both the earlier
			// screen and the top one finish.
			back(top, 5000);
			assertTrue(cls.getSimpleName(), earlier.isFinishing());
			assertTrue(cls.getSimpleName(), top.isFinishing());
		}
	}

	@Test
	public void backOnTheLoginScreenLeavesAtOnce() {
		Activity earlier = Robolectric.buildActivity(GuideActivity.class).setup().get();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// On the login screen one Back press is enough, with no toast and no timing window.
		back(login, 1000);
		assertTrue(earlier.isFinishing());
		assertTrue(login.isFinishing());
	}
}
