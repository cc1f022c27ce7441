/*
 * Drives the splash screen. On a first start it opens the guide once its delay has passed and
 * finishes itself; the guide and the login screen then lead to the department home, with icontag
 * 1. Once ifFirst is false under FirstLand, it opens the login screen instead. A splash that is
 * left early must open nothing later.
 */
package com.jalnovel.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jalnovel.delivery.activity.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The app's start: `mvn -B test -Dtest=LaunchTest` runs it from LaunchActivity against the stand-in. */
public class LaunchTest extends AppTestBase {

	@Test
	public void firstStartShowsTheGuideThenLogsIn() throws Exception {
		// A registered department is needed so that the login at the end reaches the main screen
		// with icontag 1.
		registerDepartment("13900000001", "abc123", "顺达信息部", "石家庄长安区");
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// 4900 ms of main-looper time must start nothing, and a further 200 ms must start the
		// guide, so the splash delay lies between 4900 and 5100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertNull(shadowOf(launch).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		GuidenceActivity guide = next(launch, GuidenceActivity.class);
		assertTrue(launch.isFinishing());

		click(guide, R.id.magicwand_guidance_button);
		LoginActivity login = next(guide, LoginActivity.class);
		type(login, R.id.landing_edittext_account, "13900000001");
		type(login, R.id.landing_edittext_password, "abc123");
		waitOutFastClick();
		click(login, R.id.landing_but_landing);
		Activity main = next(login, com.jalnovel.delivery.activity.MainpagerActivity.class);
		assertEquals(1, main.getIntent().getIntExtra("icontag", -1));
	}

	@Test
	public void leavingTheSplashOpensNothingLater() {
		ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
		// Back, then the full pause, stop and destroy teardown. Six seconds of looper time, past
		// the splash delay, must still start no activity.
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void laterStartsOpenTheLoginScreen() {
		// The first LaunchActivity serves only to reach the preferences. Committing ifFirst false
		// turns the next launch into a later start.
		Robolectric.buildActivity(LaunchActivity.class).setup().get().getSharedPreferences("FirstLand", 0).edit()
				.putBoolean("ifFirst", false).commit();
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// Five seconds of looper time is enough here, so the delay is at most 5000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		next(launch, LoginActivity.class);
		// The flag stays false after the later start.
		assertFalse(launch.getSharedPreferences("FirstLand", 0).getBoolean("ifFirst", true));
	}
}
