/*
 * Exercises the login screen. A department account lands on the main screen with icontag 1 and a
 * car-owner account with icontag 0. The last credentials are filled back in and the phone is saved
 * under login/phone. Empty fields, an unknown phone, a wrong password and an ended term are each
 * refused. Method names are sorted, so a_ runs before b_, which calls shortenTerm(0) on the server
 * shared by the class.
 */
package com.jalnovel.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jalnovel.delivery.activity.LoginActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest extends AppTestBase {

	@Test
	public void a_usersLogInToTheirOwnHomeAndAreRemembered() throws Exception {
		registerDepartment("13900000011", "dept1", "顺达信息部", "石家庄长安区");
		registerCarOwner("13900000012", "car1");
		Activity main = login("13900000011", "dept1");
		assertEquals(1, main.getIntent().getIntExtra("icontag", -1));
		// A fresh login screen must show the account and password that were just used.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13900000011", text(again.getWindow().getDecorView(), R.id.landing_edittext_account));
		assertEquals("dept1", text(again.getWindow().getDecorView(), R.id.landing_edittext_password));
		assertEquals("13900000011", main.getSharedPreferences("login", 0).getString("phone", ""));

		main = login("13900000012", "car1");
		assertEquals(0, main.getIntent().getIntExtra("icontag", -1));
	}

	@Test
	public void b_loginRefusesMissingFieldsWrongAccountsAndEndedTerms() throws Exception {
		registerDepartment("13900000013", "right", "顺达信息部", "石家庄长安区");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The account is emptied first, then filled without a password, so each empty-field check
		// is reached on its own.
		type(login, R.id.landing_edittext_account, "");
		waitOutFastClick();
		click(login, R.id.landing_but_landing);
		waitForToast("用户名不能为空");

		type(login, R.id.landing_edittext_account, "13900000013");
		waitOutFastClick();
		click(login, R.id.landing_but_landing);
		waitForToast("密码不能为空");

		// 13900009999 is never registered in this class, so the server answers with the
		// unknown-phone case.
		attempt(login, "13900009999", "right");
		waitForToast("手机号错误");
		attempt(login, "13900000013", "wrong");
		waitForToast("密码错误");

		// After shortenTerm(0), the correct login must bring up the dialog about the ended term
		// and start no activity.
		server.shortenTerm(0);
		attempt(login, "13900000013", "right");
		waitFor("term dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("使用期限已到期"));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	/**
	 * Fills both fields and waits out the fast-click guard before clicking, so back-to-back
	 * attempts are each accepted.
	 */
	private static void attempt(LoginActivity login, String phone, String password) {
		type(login, R.id.landing_edittext_account, phone);
		type(login, R.id.landing_edittext_password, password);
		waitOutFastClick();
		click(login, R.id.landing_but_landing);
	}
}
