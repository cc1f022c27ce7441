/*
 * Logs a fresh car owner in and opens the setting tab. It then checks the announcement list and
 * detail page, that help opens, that a suggestion is refused until a choice is made, and the
 * update check. That check toasts 没有更新 until UmengUpdateAgent is given a newer version, then shows
 * the version's notes in a dialog.
 */
package com.jalnovel.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jalnovel.delivery.activity.Notice_the_detailsActivity;
import com.jalnovel.delivery.activity.SettingActivity;
import com.jalnovel.delivery.activity.Setting_announcementActivity;
import com.jalnovel.delivery.activity.SuggestActivity;
import com.jalnovel.delivery.activity.UsinghelpActivity;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTestBase {

	/**
	 * Each test registers its own phone, so accounts never clash on the server shared by the
	 * class.
	 */
	private static SettingActivity settings(String phone) throws Exception {
		registerCarOwner(phone, "pw");
		return tab(login(phone, "pw"), "setting");
	}

	@Test
	public void announcementsAreListedAndShownWhole() throws Exception {
		SettingActivity settings = settings("13900000061");
		click(settings, R.id.announcementrl);
		Setting_announcementActivity page = next(settings, Setting_announcementActivity.class);
		ListView list = (ListView) page.findViewById(R.id.annmt_lv);
		// The list fills from the server. Two announcements are expected, and the second one's
		// detail text begins with the rule about publishing loads.
		waitFor("announcements", () -> list.getCount() == 2);
		list.getAdapter().getView(1, null, list).findViewById(R.id.annet_rl).performClick();
		Activity details = next(page, Notice_the_detailsActivity.class);
		assertTrue(text(details.getWindow().getDecorView(), R.id.xtggxq_tv).startsWith("请在发布货源时如实填写"));
	}

	@Test
	public void helpOpensAndASuggestionNeedsAChoice() throws Exception {
		SettingActivity settings = settings("13900000062");
		click(settings, R.id.usinghelprl);
		next(settings, UsinghelpActivity.class);
		// The settings screen stays the one clicked, since the help screen is only built there.
		click(settings, R.id.suggestrl);
		SuggestActivity suggest = next(settings, SuggestActivity.class);
		// With no radio chosen the suggestion fails; after radioMale it succeeds and the page
		// finishes.
		click(suggest, R.id.jy_bt);
		waitForToast("提交失败");
		((RadioButton) suggest.findViewById(R.id.radioMale)).setChecked(true);
		click(suggest, R.id.jy_bt);
		waitForToast("提交成功");
		assertTrue(suggest.isFinishing());
	}

	@Test
	public void checkingForAnUpdateSaysNoneOrShowsTheNewVersion() throws Exception {
		SettingActivity settings = settings("13900000063");
		click(settings, R.id.update_rl);
		waitForToast("没有更新");
		// Version 2 becomes the latest, so the next check finds an update and shows these notes as
		// the dialog message.
		UmengUpdateAgent.setLatestVersion(2, "修复了一些问题");
		click(settings, R.id.update_rl);
		assertEquals("修复了一些问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
