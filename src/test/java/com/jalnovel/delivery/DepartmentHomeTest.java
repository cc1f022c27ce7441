/*
 * Drives the app from a department's side against the local backend server: switching the main
 * screen's tabs, publishing a load with its field checks, searching loads by keyword and by route
 * with paging and pull-to-refresh, and keeping the team list and the department's own releases.
 * Before each test the default time zone is moved to one where it is mid-afternoon, and afterwards
 * it is restored, so checks on generated numbers and times can tell a 24-hour hour from a 12-hour
 * one. Gestures are built from synthetic touch events by drag, and pullUp uses it to ask for the
 * next page at a list's bottom. Results are read back both from the screens and straight from the
 * server.
 */
package com.jalnovel.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.jalnovel.delivery.activity.Modification_issueActivity;
import com.jalnovel.delivery.activity.SdetailsActivity;
import com.jalnovel.delivery.group.HomeActivity;
import com.jalnovel.delivery.util.Utils;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DepartmentHomeTest extends AppTestBase {
	/**
	 * The default zone found before the test, put back by restoreZone.
	 */
	private TimeZone zone;

	/** A zone where it is now afternoon, where a 12-hour clock would differ. */
	@Before
	public void afternoon() {
		zone = TimeZone.getDefault();
		// The offset makes local time 15 o'clock: at 10 UTC it is +5; at 0 UTC it would be +15, so
		// 24 is taken off to give -9, still 15 o'clock on the previous day; over all UTC hours it
		// stays between -9 and +14.
		int offset = 15 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 14 ? offset - 24 : offset)));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * Registers the phone as a department and returns the activity behind its "home" tab.
	 */
	private static HomeActivity home(String phone) throws Exception {
		registerDepartment(phone, "pw", "顺达信息部", "石家庄长安区");
		return tab(login(phone, "pw"), "home");
	}

	@Test
	public void theMainScreenSwitchesItsThreeTabs() throws Exception {
		registerDepartment("13900000031", "pw", "顺达信息部", "石家庄长安区");
		Activity main = login("13900000031", "pw");
		for (String tag : new String[] { "home", "live", "setting" }) {
			// Each of the three tab Intents carries icontag 1 for this department login.
			assertEquals(1, tab(main, tag).getIntent().getIntExtra("icontag", -1));
		}
		// Each radio button selects its tab: message the "live" tab, release the "setting" tab,
		// hall the "home" tab.
		click(main, R.id.radiobutton_message);
		assertEquals("live", ((TabActivity) main).getTabHost().getCurrentTabTag());
		click(main, R.id.radiobutton_release);
		assertEquals("setting", ((TabActivity) main).getTabHost().getCurrentTabTag());
		click(main, R.id.radiobutton_hall);
		assertEquals("home", ((TabActivity) main).getTabHost().getCurrentTabTag());
	}

	@Test
	public void aDepartmentPublishesALoad() throws Exception {
		HomeActivity home = home("13900000032");
		View page = home.getWindow().getDecorView();
		// Tapping the city field before a province is picked is refused with a toast.
		click(home, R.id.cf_city_tv);
		waitForToast("请选择省");
		// Each publish tap with a field missing names the first missing one, in the order
		// departure, destination, goods name, freight, quantity; the following steps fill them one
		// at a time.
		click(home, R.id.ljfbbt);
		waitForToast("请选择出发地");
		pick(page, R.id.cf_province_tv, "河北省");
		pick(page, R.id.cf_city_tv, "石家庄市");
		pick(page, R.id.cf_county_tv, "长安区");
		click(home, R.id.ljfbbt);
		waitForToast("请选择目的地");
		pick(page, R.id.md_province_tv, "北京市");
		pick(page, R.id.md_city_tv, "北京市");
		pick(page, R.id.md_county_tv, "东城区");
		click(home, R.id.ljfbbt);
		waitForToast("请输入货物名称");
		type(home, R.id.hwmcet, "钢材");
		click(home, R.id.ljfbbt);
		waitForToast("请输入运费");
		type(home, R.id.yfet, "200");
		click(home, R.id.ljfbbt);
		waitForToast("请输入数量");
		type(home, R.id.slet, "30");
		// The explanation is composed from the picks and entries: departure and destination names,
		// then quantity, goods and freight, here 30, 钢材 and 200.
		assertEquals("现有河北省石家庄市长安区到北京市北京市东城区30吨钢材，运费200元/吨", text(page, R.id.smed));
		click(home, R.id.ljfbbt);
		waitForToast("发布成功");
		// A successful publish clears the form, the departure province included.
		assertEquals("", text(page, R.id.cf_province_tv));
		// The load is read back from the server; irelease.php with state 2 lists this phone's
		// releases under "aa".
		JSONObject mine = new JSONObject(post("/app/irelease.php", "state", "2", "name_phone", "13900000032"))
				.getJSONArray("aa").getJSONObject(0);
		assertTrue(mine.getString("sh_explain").contains("东城区30吨钢材"));
		// The generated number's characters at index 8–9 must read 13 or more, which in the
		// afternoon zone set by afternoon() only a 24-hour hour gives.
		assertTrue(mine.getString("sh_number"), Integer.parseInt(mine.getString("sh_number").substring(8, 10)) >= 13);

		pick(page, R.id.cf_province_tv, "河北省");
		click(home, R.id.mh_Switch_tv);
		pick(page, R.id.search_cf_province_tv, "山西省");
		pick(page, R.id.cf_city_tv, "石家庄市");
		pick(page, R.id.md_province_tv, "北京市");
		type(home, R.id.hwmcet, "煤");
		type(home, R.id.yfet, "100");
		type(home, R.id.slet, "20");
		// A second publish straight after the first, from the same account, is refused with the
		// take-a-rest toast.
		click(home, R.id.ljfbbt);
		waitForToast("您刚发布，歇一会吧！");
	}

	/**
	 * The searching department is a different account from the publisher, so the details screen
	 * shows another department's load.
	 */
	@Test
	public void aDepartmentSearchesLoadsAndOpensOne() throws Exception {
		registerDepartment("13900000033", "pw", "远方信息部", "太原小店区");
		publish("13900000033", "20261216100001", "山西省太原市小店区", "河南省郑州市金水区", "现有太原到郑州30吨钢材");
		HomeActivity home = home("13900000034");
		click(home, R.id.tv_supply);
		ListView list = (ListView) home.findViewById(R.id.search_lv);
		type(home, R.id.editText1, "太原");
		click(home, R.id.a_sog_bt);
		waitFor("search results", () -> rows(list) == 1);
		// An empty keyword is refused with a toast and the list is emptied, so the earlier result
		// does not stay on show.
		type(home, R.id.editText1, "");
		click(home, R.id.a_sog_bt);
		waitForToast("请填写出发地");
		assertEquals(0, rows(list));
		// A keyword matching no departure brings the no-loads toast.
		type(home, R.id.editText1, "海南");
		click(home, R.id.a_sog_bt);
		waitForToast("没有货源的信息");

		click(home, R.id.mh_Switch_tv);
		// Searching by route with nothing picked is refused with a toast.
		click(home, R.id.a_lj_search_tv);
		waitForToast("请选择地址");
		searchByRoute(home, "山西省", "太原市", "河南省", "郑州市");
		waitFor("search results", () -> rows(list) == 1);

		row(list, 0).findViewById(R.id.sdetailsll).performClick();
		SdetailsActivity details = next(home, SdetailsActivity.class);
		View d = details.getWindow().getDecorView();
		// The details arrive asynchronously; the publisher's name appearing marks them loaded.
		waitFor("details", () -> text(d, R.id.mc_tv).equals("远方信息部"));
		assertEquals("现有太原到郑州30吨钢材", text(d, R.id.sm_tv));
		// lx_tv shows the contact_line that registerDepartment sends.
		assertEquals("石家庄-北京", text(d, R.id.lx_tv));
		assertEquals("0", text(d, R.id.fins_tv));
		// A department viewing a load gets no follow button; CarOwnerHomeTest expects it visible
		// for a car owner.
		assertEquals(View.GONE, details.findViewById(R.id.continuebtn).getVisibility());

		// The publisher removes the load with state 4 straight at the server, so only a refresh
		// can show the change.
		post("/app/release.php", "state", "4", "name_phone", "13900000033", "sh_number", "20261216100001");
		// Dragging down from y 100 to 600 pulls the header to refresh; the second of looper time
		// lets the refresh run.
		drag(list, 100, 600);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor("emptied list", () -> rows(list) == 0);

		// In keyword search mode too, a pull-down refresh must end with the header collapsed to
		// zero height.
		click(home, R.id.xz_Switch_tv);
		View header = list.findViewById(R.id.xlistview_header_content);
		drag(list, 100, 600);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor("refresh in the keyword search", () -> header.getHeight() == 0);
	}

	@Test
	public void theSearchListRefreshesAndLoadsMorePages() throws Exception {
		// Seven departments, phones 13900000100 to 13900000106, each publish one load on the same
		// route, two more than a first page of five.
		for (int i = 0; i < 7; i++) {
			String phone = "1390000010" + i;
			registerDepartment(phone, "pw", "信息部" + i, "长沙芙蓉区");
			publish(phone, "2026121610000" + i, "湖南省长沙市芙蓉区", "广东省广州市天河区", "第" + i + "车货");
		}
		HomeActivity home = home("13900000035");
		click(home, R.id.tv_supply);
		ListView list = (ListView) home.findViewById(R.id.search_lv);
		type(home, R.id.editText1, "长沙");
		click(home, R.id.a_sog_bt);
		waitFor("first page", () -> rows(list) == 5);

		// Asking for the next page brings the remaining two.
		pullUp(list);
		waitFor("second page", () -> rows(list) == 7);

		// A newer load on the same route, published after the list was filled, so only a refresh
		// can show it.
		registerDepartment("13900000036", "pw", "新来信息部", "长沙天心区");
		publish("13900000036", "20261216200000", "湖南省长沙市天心区", "广东省广州市", "新到一车货");
		list.setSelection(0);
		View header = list.findViewById(R.id.xlistview_header_content);
		shadowOf(Looper.getMainLooper()).idle();
		// The header is collapsed while the list rests at the top.
		assertEquals(0, header.getHeight());
		drag(list, 100, 600);
		shadowOf(Looper.getMainLooper()).idle();
		// During the drag the header is open and shows the loading hint.
		assertTrue(header.getHeight() > 0);
		assertEquals("正在加载…", text(list, R.id.xlistview_header_hint_textview));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The refresh reloads from the first page: five rows again, with the newest load on top.
		waitFor("refreshed list", () -> rows(list) == 5 && text(row(list, 0), R.id.sm_tv).equals("新到一车货"));
		assertEquals("从未刷新", text(list, R.id.xlistview_header_time));
		// The header collapses again once the refresh has finished.
		assertEquals(0, header.getHeight());

		click(home, R.id.mh_Switch_tv);
		searchByRoute(home, "湖南省", "长沙市", "广东省", "广州市");
		waitFor("first page by route", () -> rows(list) == 5);
		pullUp(list);
		// By route the match count is eight: the seven first loads plus the newer one, which also
		// runs from 长沙 to 广州.
		waitFor("second page by route", () -> rows(list) == 8);
	}

	@Test
	public void myTeamListsTheCarOwnersWhoFollowMe() throws Exception {
		registerDepartment("13900000037", "pw", "顺达信息部", "石家庄长安区");
		registerCarOwner("13900000038", "pw");
		post("/app/guanzhu.php", "state", "1", "name_phone", "13900000038", "name_phones", "13900000037");
		HomeActivity home = tab(login("13900000037", "pw"), "home");
		click(home, R.id.tv_beautifu_hot);
		ListView team = (ListView) home.findViewById(R.id.camlv);
		waitFor("team", () -> rows(team) == 1);
		assertEquals("李师傅", text(row(team, 0), R.id.name_tv));
		assertEquals("京A12345", text(row(team, 0), R.id.cph_tv));
		assertEquals("13900000038", text(row(team, 0), R.id.lxdh_tv));

		// state 4 on guanzhu.php removes the follow; a pull-down refresh must then empty the team
		// list.
		post("/app/guanzhu.php", "state", "4", "name_phone", "13900000038", "name_phones", "13900000037");
		drag(team, 100, 600);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor("emptied team", () -> rows(team) == 0);
	}

	@Test
	public void myReleasesAreModifiedDeletedAndPublishedAgain() throws Exception {
		registerDepartment("13900000039", "pw", "顺达信息部", "石家庄长安区");
		publish("13900000039", "20261216300001", "河北省石家庄市长安区", "北京市北京市东城区", "旧的说明");
		HomeActivity home = tab(login("13900000039", "pw"), "home");
		click(home, R.id.tv_beautifu_news);
		ListView mine = (ListView) home.findViewById(R.id.areleaselv);
		waitFor("my releases", () -> rows(mine) == 1);
		// The row's action bar is hidden until the row is tapped; a freshly built row then shows
		// it, so the adapter keeps that state.
		assertEquals(View.GONE, row(mine, 0).findViewById(R.id.settingll).getVisibility());
		row(mine, 0).findViewById(R.id.areleasell).performClick();
		assertEquals(View.VISIBLE, row(mine, 0).findViewById(R.id.settingll).getVisibility());

		Utils.isFastClick(); // a click that the app's guard has just counted
		// The modify tap must still open its screen although the guard has just counted a click.
		row(mine, 0).findViewById(R.id.modification_issuerb).performClick();
		Modification_issueActivity modify = next(home, Modification_issueActivity.class);
		View m = modify.getWindow().getDecorView();
		// Fields are picked and typed out of form order, and the explanation is cleared to trigger
		// its check.
		pick(m, R.id.cf_province_tv, "河北省");
		pick(m, R.id.md_province_tv, "天津市");
		pick(m, R.id.cf_city_tv, "石家庄市");
		type(modify, R.id.hwmc_et, "水泥");
		type(modify, R.id.yf_et, "150");
		type(modify, R.id.sl_et, "25");
		type(modify, R.id.sm_et, "");
		click(modify, R.id.ljfbbt);
		waitForToast("请输入说明");
		// After a further 300 ms the same toast is still the latest, and the server still holds
		// the old explanation, so the refused tap sent nothing.
		Thread.sleep(300);
		waitForToast("请输入说明");
		assertTrue(post("/app/irelease.php", "state", "2", "name_phone", "13900000039").contains("旧的说明"));
		// Retyping the quantity refills the explanation, since nothing else sets sm_et before this
		// tap succeeds and the server then holds text with 25 and 水泥.
		type(modify, R.id.sl_et, "25");
		click(modify, R.id.ljfbbt);
		waitForToast("修改成功");
		assertTrue(post("/app/irelease.php", "state", "2", "name_phone", "13900000039").contains("25吨水泥"));
		// The stored time is read back by load number; its characters at index 13–14, where the
		// hour sits in the time format publish() sends, must read 13 or more, so the modification
		// wrote a 24-hour hour in the afternoon zone.
		String time = new JSONObject(post("/app/shopping.php", "state", "1", "sh_number", "20261216300001"))
				.getJSONArray("aa").getJSONObject(0).getString("sh_time");
		assertTrue(time, Integer.parseInt(time.substring(13, 15)) >= 13);

		// Republishing removes the row from this list.
		row(mine, 0).findViewById(R.id.issuerb).performClick();
		waitForToast("发布成功");
		assertEquals(0, rows(mine));
		server.aMinutePasses("13900000039");
		publish("13900000039", "20261216300002", "河北省石家庄市", "天津市", "第二车");
		server.aMinutePasses("13900000039");
		publish("13900000039", "20261216300003", "河北省石家庄市", "天津市", "第三车");
		// A pull-down refresh brings the three releases in.
		drag(mine, 100, 600);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor("my releases", () -> rows(mine) == 3);
		// The third row's text is kept as the one expected to survive.
		String last = text(row(mine, 2), R.id.sm_tv);
		for (int i = 0; i < 2; i++) { // two deletes whose answers come after both taps, in order
			String gone = text(row(mine, i), R.id.sm_tv);
			row(mine, i).findViewById(R.id.deleterb).performClick();
			// Polls the server directly, without idling the main looper, until the tapped release
			// is gone or 10 s pass, so the app's answers to both deletes stay queued until waitFor
			// runs; both taps use rows of the list as it was before either answer.
			long until = System.currentTimeMillis() + 10000;
			while (post("/app/irelease.php", "state", "2", "name_phone", "13900000039").contains(gone)
					&& System.currentTimeMillis() < until) {
				Thread.sleep(20);
			}
			Thread.sleep(200);
		}
		waitFor("two deleted", () -> rows(mine) == 1);
		// The survivor is the row that was third, so each late answer removed the release it was
		// sent for.
		assertEquals(last, text(row(mine, 0), R.id.sm_tv));
	}

	/** Picks the route on the search page's route form and searches it. */
	private static void searchByRoute(HomeActivity home, String fromProvince, String fromCity, String toProvince,
			String toCity) {
		View page = home.getWindow().getDecorView();
		pick(page, R.id.search_cf_province_tv, fromProvince);
		pick(page, R.id.search_cf_city_tv, fromCity);
		pick(page, R.id.search_md_province_tv, toProvince);
		pick(page, R.id.search_md_city_tv, toCity);
		click(home, R.id.a_lj_search_tv);
	}

	/** Pulls the list up at its bottom, as the user asks for the next page. */
	private static void pullUp(ListView list) {
		// Scrolls to the last row and lets layout settle for 100 ms of looper time, drags upward
		// from y 600 to 100, then gives the load a second.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		drag(list, 600, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void drag(View view, float fromY, float toY) {
		// All events share one down and event time, and x stays at 50.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		// y steps by 50 toward toY, so the distance must be a multiple of 50 for the loop to end;
		// 100 to 600 sends moves at 100, 150 … 550 and the up event at 600.
		for (float y = fromY; y != toY; y += Math.signum(toY - fromY) * 50) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, toY, 0));
	}
}
