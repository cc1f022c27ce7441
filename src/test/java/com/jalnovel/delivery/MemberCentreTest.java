/*
 * Walks the member-centre tab for both account types. centre logs in, takes the live tab and waits
 * until the 个人信息 row has a click listener, because that row is wired only after the user-type
 * reply. The tests then follow rows to the department or car-owner info page, the two-step
 * password change, the complaint form and exposure board, and the about page's link. Each test
 * registers its own phones on the server shared by the class.
 */
package com.jalnovel.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jalnovel.delivery.activity.AuserinfoActivity;
import com.jalnovel.delivery.activity.BuserinfoActivity;
import com.jalnovel.delivery.activity.Change_password2Activity;
import com.jalnovel.delivery.activity.Change_passwordActivity;
import com.jalnovel.delivery.activity.Exposure_machine_Activity;
import com.jalnovel.delivery.activity.Live_complaintActivity;
import com.jalnovel.delivery.activity.User_As_regardsActivity;
import com.jalnovel.delivery.group.LiveActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MemberCentreTest extends AppTestBase {

	/** The member centre tab; its user type answer wires 个人信息. */
	private static LiveActivity centre(String phone, String password) throws Exception {
		LiveActivity live = tab(login(phone, password), "live");
		// Until hasOnClickListeners turns true, clicking the row would do nothing.
		waitFor("user type", () -> live.findViewById(R.id.userinforl).hasOnClickListeners());
		return live;
	}

	@Test
	public void myInfoOpensTheDepartmentOrTheCarOwnerPage() throws Exception {
		registerDepartment("13900000051", "pw", "顺达信息部", "石家庄长安区");
		registerCarOwner("13900000052", "pw");
		LiveActivity dept = centre("13900000051", "pw");
		// A department's centre has no complaint row at all, so findViewById returns null.
		assertEquals(null, dept.findViewById(R.id.complaint_rl));
		click(dept, R.id.userinforl);
		View a = next(dept, AuserinfoActivity.class).getWindow().getDecorView();
		// The info page fills after a request, so the test waits for the company name. The route
		// shown is the contact_line given at registration.
		waitFor("department info", () -> text(a, R.id.qimc_id).equals("顺达信息部"));
		assertEquals("石家庄-北京", text(a, R.id.zylx_tv));

		LiveActivity car = centre("13900000052", "pw");
		click(car, R.id.userinforl);
		View b = next(car, BuserinfoActivity.class).getWindow().getDecorView();
		waitFor("car owner info", () -> text(b, R.id.zph_tv).equals("京A12345"));
		// The car owner registered without a route, so the page shows its empty-route text, and
		// dz_tv carries the registered contact_area.
		assertEquals("暂时没有路线，请添加", text(b, R.id.zylx_tv));
		assertEquals("北京市北京市", text(b, R.id.dz_tv));
	}

	@Test
	public void thePasswordIsChangedWithTheOldOneAndAnSmsCode() throws Exception {
		registerCarOwner("13900000053", "old");
		LiveActivity live = centre("13900000053", "old");
		click(live, R.id.change_passwordrl);
		Change_passwordActivity change = next(live, Change_passwordActivity.class);
		// An empty old password is refused on step one. A wrong one still passes to step two, so
		// the old password is judged only when step two submits.
		click(change, R.id.nextbtn);
		waitForToast("请输入旧密码");
		type(change, R.id.jmm_et, "wrong");
		type(change, R.id.xmm_et, "new");
		click(change, R.id.nextbtn);
		Change_password2Activity confirm = next(change, Change_password2Activity.class);
		// Step two names the account's phone in pevc_tv.
		assertTrue(text(confirm.getWindow().getDecorView(), R.id.pevc_tv).contains("13900000053"));
		click(confirm, R.id.yzm_btn);
		waitFor("SMS code", () -> server.lastCode("13900000053") != null);
		type(confirm, R.id.verification_code, server.lastCode("13900000053"));
		click(confirm, R.id.qd_btn);
		// The SMS code is correct, so 修改失败 comes from the wrong old password.
		waitForToast("修改失败");

		// The step-one screen is still open, so the right old password is typed there and a second
		// step two starts from it.
		type(change, R.id.jmm_et, "old");
		click(change, R.id.nextbtn);
		confirm = next(change, Change_password2Activity.class);
		// Reset so the next wait sees only the new toast. An empty code must fail, while the code
		// requested in the first round still succeeds.
		ShadowToast.reset();
		click(confirm, R.id.qd_btn);
		waitForToast("修改失败");
		type(confirm, R.id.verification_code, server.lastCode("13900000053"));
		click(confirm, R.id.qd_btn);
		waitForToast("修改成功");
		// The new password logs in, and the car owner lands with icontag 0.
		assertEquals(0, login("13900000053", "new").getIntent().getIntExtra("icontag", -1));
	}

	@Test
	public void aComplaintIsKeptAndShownOnTheExposureBoard() throws Exception {
		registerDepartment("13900000054", "pw", "骗子信息部", "石家庄长安区");
		registerCarOwner("13900000055", "pw");
		LiveActivity live = centre("13900000055", "pw");
		click(live, R.id.complaint_rl);
		Live_complaintActivity complaint = next(live, Live_complaintActivity.class);
		((RadioButton) complaint.findViewById(R.id.radioFemale)).setChecked(true);
		click(complaint, R.id.tj_btn);
		waitForToast("请填写投诉用户号码");
		// An unregistered phone is refused with 提交失败; the department's phone is accepted and the
		// form finishes.
		type(complaint, R.id.btsphone_et, "13900009999");
		click(complaint, R.id.tj_btn);
		waitForToast("提交失败");
		type(complaint, R.id.btsphone_et, "13900000054");
		click(complaint, R.id.tj_btn);
		waitForToast("提交成功");
		assertTrue(complaint.isFinishing());

		click(live, R.id.exposure_machine_rl);
		Exposure_machine_Activity board = next(live, Exposure_machine_Activity.class);
		ListView list = (ListView) board.findViewById(R.id.exposure_machine_lv);
		// The board fills from the server, so the test waits for its single entry, which reads as
		// phone, then ：, then the complaint text.
		waitFor("exposure board", () -> list.getCount() == 1);
		assertEquals("13900000054：坑蒙拐骗，诈骗钱财", text(list.getAdapter().getView(0, null, list), R.id.bgxq_tv));
	}

	@Test
	public void theAboutPageOpensItsAddressInABrowser() throws Exception {
		registerCarOwner("13900000056", "pw");
		LiveActivity live = centre("13900000056", "pw");
		click(live, R.id.as_regard_rl);
		Activity about = next(live, User_As_regardsActivity.class);
		click(about, R.id.url_tv);
		// The link starts an ACTION_VIEW Intent for the site address, so the next started activity
		// is that browser request.
		Intent browser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.freight.example", browser.getDataString());
	}
}
