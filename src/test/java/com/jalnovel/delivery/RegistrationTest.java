/*
 * Follows sign-up from the login screen. Step one (CitiesActivity) takes a phone, the password
 * twice, and a province and city. The type page then picks department (tv_xxb) or car owner
 * (tv_cz). Each type's form needs an SMS code and the agreement tick before continuebtn appears. A
 * completed form logs the user in: a department lands with icontag 1 and a car owner with icontag
 * 0. Other tests check the refusals on step one and on the department form, the agreement page
 * reached from both forms, and a password reset through the SMS code.
 */
package com.jalnovel.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.jalnovel.delivery.activity.AMember_registrationActivity;
import com.jalnovel.delivery.activity.BMember_registrationActivity;
import com.jalnovel.delivery.activity.CitiesActivity;
import com.jalnovel.delivery.activity.FTPasswordActivity;
import com.jalnovel.delivery.activity.LoginActivity;
import com.jalnovel.delivery.activity.MainpagerActivity;
import com.jalnovel.delivery.activity.RegistorActivity;
import com.jalnovel.delivery.activity.UserxyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegistrationTest extends AppTestBase {

	/** Login's 注册 link, step 1 filled in, then the type page. */
	private static RegistorActivity stepOne(String phone) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.landing_text_registor);
		CitiesActivity cities = next(login, CitiesActivity.class);
		type(cities, R.id.cellnumber_et, phone);
		type(cities, R.id.psw_et, "pass1");
		type(cities, R.id.againpsw_et, "pass1");
		// The province is picked before the city, since the city dialog needs a province. pick
		// also asserts that each name is readable against its background.
		pick(cities.getWindow().getDecorView(), R.id.province_tv, "河北省");
		pick(cities.getWindow().getDecorView(), R.id.city_tv, "石家庄市");
		click(cities, R.id.next_reg_bt);
		RegistorActivity type = next(cities, RegistorActivity.class);
		// The two picks are joined into region_et1: 河北省 + 石家庄市 gives 河北省石家庄市.
		assertEquals("河北省石家庄市", type.getIntent().getStringExtra("region_et1"));
		return type;
	}

	/** Asks for the SMS code, reads it as the user reads the SMS, ticks the agreement box. */
	private static void codeAndAgreement(Activity form, int codeButton, String phone) {
		click(form, codeButton);
		// The server records each code it sends, so the test reads the code there as a user would
		// read the SMS.
		waitFor("SMS code", () -> server.lastCode(phone) != null);
		// After a request, the code button shows a countdown ending in 秒后点击.
		assertTrue(text(form.getWindow().getDecorView(), codeButton).endsWith("秒后点击"));
		type(form, R.id.verifyet, server.lastCode(phone));
		// With a code typed, continuebtn stays hidden until the agreement box is ticked, then it
		// appears.
		assertEquals(View.GONE, form.findViewById(R.id.continuebtn).getVisibility());
		((CheckBox) form.findViewById(R.id.checkBoxbtn)).setChecked(true);
		assertEquals(View.VISIBLE, form.findViewById(R.id.continuebtn).getVisibility());
	}

	@Test
	public void aDepartmentRegistersAndIsLoggedIn() {
		RegistorActivity type = stepOne("13900000021");
		click(type, R.id.tv_xxb);
		AMember_registrationActivity form = next(type, AMember_registrationActivity.class);
		type(form, R.id.qymc_et, "顺达信息部");
		type(form, R.id.lxr_et, "张经理");
		type(form, R.id.dz_et, "石家庄长安区");
		type(form, R.id.lxfs_et, "0311-5551234");
		type(form, R.id.cdz_tv, "石家庄");
		type(form, R.id.qdz_tv, "北京");
		codeAndAgreement(form, R.id.yzm_bt, "13900000021");
		click(form, R.id.continuebtn);
		waitForToast("登录成功");
		assertEquals(1, next(form, MainpagerActivity.class).getIntent().getIntExtra("icontag", -1));
	}

	@Test
	public void aCarOwnerRegistersAndIsLoggedIn() {
		RegistorActivity type = stepOne("13900000022");
		click(type, R.id.tv_cz);
		BMember_registrationActivity form = next(type, BMember_registrationActivity.class);
		type(form, R.id.yam_et, "李师傅");
		type(form, R.id.phoneet, "13900000022");
		((Spinner) form.findViewById(R.id.spinner)).setSelection(2);
		type(form, R.id.cph_et, "京A12345");
		codeAndAgreement(form, R.id.yzm_btn, "13900000022");
		click(form, R.id.continuebtn);
		waitForToast("登录成功");
		assertEquals(0, next(form, MainpagerActivity.class).getIntent().getIntExtra("icontag", -1));
	}

	@Test
	public void stepOneChecksPhonePasswordsAndRegion() {
		CitiesActivity cities = Robolectric.buildActivity(CitiesActivity.class).setup().get();
		// Each click adds one more valid field, so the refusals come in turn: no phone, no
		// password, a and b differing, then no region.
		click(cities, R.id.next_reg_bt);
		waitForToast("请输入手机号码");
		type(cities, R.id.cellnumber_et, "13900000023");
		click(cities, R.id.next_reg_bt);
		waitForToast("请输入密码");
		type(cities, R.id.psw_et, "a");
		type(cities, R.id.againpsw_et, "b");
		click(cities, R.id.next_reg_bt);
		waitForToast("两次密码不一致");
		type(cities, R.id.againpsw_et, "a");
		click(cities, R.id.next_reg_bt);
		waitForToast("请选择所在地区");
		// Tapping the city before any province is refused with 请选择省.
		click(cities, R.id.city_tv);
		waitForToast("请选择省");
	}

	@Test
	public void departmentFormRefusesEmptyFieldsTakenPhonesAndWrongCodes() throws Exception {
		// The phone is registered beforehand, so this form's submit must fail on the taken number
		// even with a correct code.
		registerDepartment("13900000024", "taken", "先到信息部", "石家庄桥西区");
		RegistorActivity type = stepOne("13900000024");
		click(type, R.id.tv_xxb);
		Activity form = next(type, AMember_registrationActivity.class);
		// Asking for a code while the fields are empty is refused with 请完善资料.
		click(form, R.id.yzm_bt);
		waitForToast("请完善资料");
		((CheckBox) form.findViewById(R.id.checkBoxbtn)).setChecked(true);
		// With the box ticked and nothing typed, the first field refused is the company name.
		click(form, R.id.continuebtn);
		waitForToast("请企业名称");
		type(form, R.id.qymc_et, "后到信息部");
		type(form, R.id.lxr_et, "王");
		type(form, R.id.dz_et, "石家庄");
		type(form, R.id.lxfs_et, "123");
		type(form, R.id.cdz_tv, "石家庄");
		type(form, R.id.qdz_tv, "天津");
		// With every field filled but no code, the submit asks for the code.
		click(form, R.id.continuebtn);
		waitForToast("请输入验证码");
		click(form, R.id.yzm_bt);
		waitFor("SMS code", () -> server.lastCode("13900000024") != null);
		type(form, R.id.verifyet, server.lastCode("13900000024"));
		click(form, R.id.continuebtn);
		waitForToast("注册失败");

		// A second form is built from the same Intent with the phone swapped for a fresh one, and
		// the six fields are copied over, so the wrong code 000000 is the only thing that can make
		// it fail.
		Activity fresh = Robolectric.buildActivity(AMember_registrationActivity.class,
				form.getIntent().putExtra("phone", "13900000025")).setup().get();
		for (int id : new int[] { R.id.qymc_et, R.id.lxr_et, R.id.dz_et, R.id.lxfs_et, R.id.cdz_tv, R.id.qdz_tv }) {
			type(fresh, id, text(form.getWindow().getDecorView(), id));
		}
		codeAndAgreement(fresh, R.id.yzm_bt, "13900000025");
		type(fresh, R.id.verifyet, "000000");
		click(fresh, R.id.continuebtn);
		waitForToast("注册失败");
		// Neither failure may open the main screen.
		assertEquals(null, shadowOf(fresh).getNextStartedActivity());
	}

	@Test
	public void theAgreementPageLoadsFromBothForms() {
		// Both registration forms link to the same agreement page.
		for (Class<? extends Activity> cls : new Class[] { AMember_registrationActivity.class,
				BMember_registrationActivity.class }) {
			Activity form = Robolectric.buildActivity(cls).setup().get();
			click(form, R.id.userxy_tv);
			UserxyActivity page = next(form, UserxyActivity.class);
			WebView web = (WebView) page.findViewById(R.id.userxy_wv);
			// The agreement page loads this fixed address into its WebView.
			assertEquals("https://www.freight.example/textpagel.html", shadowOf(web).getLastLoadedUrl());
			// Volume-up leaves the page open; only Back finishes it.
			page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			assertFalse(page.isFinishing());
			page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(page.isFinishing());
		}
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
		registerCarOwner("13900000026", "old");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.landing_text_forgetpsw);
		FTPasswordActivity forgot = next(login, FTPasswordActivity.class);
		type(forgot, R.id.sjhm_et, "13900000026");
		// The code is requested before the passwords are typed, and new against newer is refused
		// before any code is checked.
		click(forgot, R.id.yzm_btn);
		waitFor("SMS code", () -> server.lastCode("13900000026") != null);
		type(forgot, R.id.mima_et, "new");
		type(forgot, R.id.zcsrmm_et, "newer");
		click(forgot, R.id.querenbtn);
		waitForToast("两次密码不一致");
		type(forgot, R.id.zcsrmm_et, "new");
		// The passwords match, but the wrong code 000000 still fails the reset.
		type(forgot, R.id.verification_code, "000000");
		click(forgot, R.id.querenbtn);
		waitForToast("修改失败");
		type(forgot, R.id.verification_code, server.lastCode("13900000026"));
		click(forgot, R.id.querenbtn);
		waitForToast("修改成功");
		// The reset password logs in, and the car owner lands with icontag 0.
		assertEquals(0, login("13900000026", "new").getIntent().getIntExtra("icontag", -1));
	}
}
