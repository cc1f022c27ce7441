/*
 * Drives the app from a car owner's side against the local backend server: finding loads by
 * keyword and by route, finding departments by address, keeping special routes and managing
 * followed departments. Each test first seeds accounts, loads and follows through direct form
 * POSTs, then logs in through the login screen and works on the activity behind the main screen's
 * "home" tab. Screens opened from a row are caught with next, and dialogs with waitForDialog,
 * which polls the latest AlertDialog. The first test also logs in as the followed department to
 * see the car owner in its team list.
 */
package com.jalnovel.delivery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovel.delivery.activity.AddsrlActivity;
import com.jalnovel.delivery.activity.MessagePartDetailsActivity;
import com.jalnovel.delivery.activity.SdetailsActivity;
import com.jalnovel.delivery.group.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CarOwnerHomeTest extends AppTestBase {

	/**
	 * Registers the phone as a car owner with password "pw", logs in, and returns the activity
	 * built from the "home" tab's Intent, so it gets the same extras the main screen gives it.
	 */
	private static HomeActivity home(String phone) throws Exception {
		registerCarOwner(phone, "pw");
		return tab(login(phone, "pw"), "home");
	}

	/**
	 * The department is seeded and its load published before the car owner logs in, so the first
	 * keyword search already has one load to find.
	 */
	@Test
	public void aCarOwnerFindsALoadAndFollowsItsDepartment() throws Exception {
		registerDepartment("13900000041", "pw", "顺达信息部", "石家庄长安区");
		publish("13900000041", "20261216400001", "河北省石家庄市长安区", "北京市北京市东城区", "现有石家庄到北京30吨钢材");
		HomeActivity home = home("13900000042");
		ListView list = (ListView) home.findViewById(R.id.soglv);
		type(home, R.id.editText1, "石家庄");
		click(home, R.id.sog_bt);
		// rows counts only what the adapter has told the list, so this polls until the keyword
		// result is bound, one row for the one published load.
		waitFor("loads", () -> rows(list) == 1);
		click(home, R.id.mh_Switch_tv);
		// pick searches only under the root it is given, so the whole window is used as root to
		// reach the route form's fields.
		View page = home.getWindow().getDecorView();
		pick(page, R.id.search_b_cf_province_tv, "河北省");
		pick(page, R.id.search_b_cf_city_tv, "石家庄市");
		pick(page, R.id.search_b_md_province_tv, "北京市");
		pick(page, R.id.search_b_md_city_tv, "北京市");
		click(home, R.id.lj_search_tv);
		waitFor("loads", () -> rows(list) == 1);

		// row builds a fresh view through the adapter, and the tap goes to that view's sdetailsll,
		// whose listener opens the details screen.
		row(list, 0).findViewById(R.id.sdetailsll).performClick();
		SdetailsActivity details = next(home, SdetailsActivity.class);
		// The details load asynchronously; the publisher's phone appearing marks that they have
		// arrived.
		waitFor("details", () -> text(details.getWindow().getDecorView(), R.id.phone_tv).equals("13900000041"));
		// For a car owner the follow button is shown; DepartmentHomeTest expects it GONE when a
		// department opens the same screen.
		assertEquals(View.VISIBLE, details.findViewById(R.id.continuebtn).getVisibility());
		click(details, R.id.continuebtn);
		waitForToast("关注成功");
		// A second tap on the same department must bring the already-followed toast, so the follow
		// made by the first tap has to be remembered.
		click(details, R.id.continuebtn);
		waitForToast("该信息部已关注");

		// Logs in again as the department within the same test; its team list under
		// tv_beautifu_hot must show exactly this car owner's phone.
		HomeActivity department = tab(login("13900000041", "pw"), "home");
		click(department, R.id.tv_beautifu_hot);
		ListView team = (ListView) department.findViewById(R.id.camlv);
		waitFor("my team", () -> rows(team) == 1 && text(row(team, 0), R.id.lxdh_tv).equals("13900000042"));
	}

	/**
	 * Two departments share the keyword in their addresses, and only the second publishes a load,
	 * so the two details screens show the empty and the filled case.
	 */
	@Test
	public void aCarOwnerFindsDepartmentsByAddressAndFollowsOne() throws Exception {
		registerDepartment("13900000043", "pw", "南关信息部", "长春南关区");
		registerDepartment("13900000044", "pw", "朝阳信息部", "长春朝阳区");
		publish("13900000044", "20261216400002", "吉林省长春市朝阳区", "辽宁省沈阳市", "长春到沈阳有货");
		HomeActivity home = home("13900000045");
		click(home, R.id.tv_message);
		ListView list = (ListView) home.findViewById(R.id.b_search_lv);
		// An empty search box is answered with a prompt toast.
		click(home, R.id.b_sog_bt);
		waitForToast("请输入搜索信息");
		type(home, R.id.edt_1, "长春");
		click(home, R.id.b_sog_bt);
		waitFor("departments", () -> rows(list) == 2);
		// The department registered first is expected in the first row.
		assertEquals("长春南关区", text(row(list, 0), R.id.messagepart_dz));

		row(list, 0).findViewById(R.id.messagepart_ll).performClick();
		View empty = next(home, MessagePartDetailsActivity.class).getWindow().getDecorView();
		waitFor("department", () -> text(empty, R.id.mc_tv).equals("南关信息部"));
		// With no load published, the explanation field shows the empty-case text.
		assertEquals("该信息部暂时没发布货源！", text(empty, R.id.sm_tv));

		row(list, 1).findViewById(R.id.messagepart_ll).performClick();
		// next took the first started Intent off the queue, so this call gets the screen opened by
		// the second row's tap.
		MessagePartDetailsActivity details = next(home, MessagePartDetailsActivity.class);
		View d = details.getWindow().getDecorView();
		waitFor("department", () -> text(d, R.id.sm_tv).equals("长春到沈阳有货"));
		// Every department from registerDepartment sends the same contact_line, so this route text
		// is the same for all of them.
		assertEquals("石家庄-北京", text(d, R.id.lx_lv));
		click(details, R.id.continuebtn);
		waitForToast("关注成功");

		// A keyword no address contains brings the no-departments toast and leaves zero rows, so
		// the earlier results are not kept.
		type(home, R.id.edt_1, "拉萨");
		click(home, R.id.b_sog_bt);
		waitForToast("没有信息部的信息");
		assertEquals(0, rows(list));

		// Phones 13900000600 to 13900000605: six departments with the same keyword, one more than
		// the first page holds.
		for (int i = 0; i < 6; i++) {
			registerDepartment("1390000060" + i, "pw", "四平" + i + "信息部", "四平铁西区");
		}
		type(home, R.id.edt_1, "四平");
		click(home, R.id.b_sog_bt);
		// Five rows out of six matches shows that the first page stops at five.
		waitFor("first page", () -> rows(list) == 5);
		// Selecting the last position scrolls the footer into the layout; the idle lets that
		// layout happen before the footer is found and tapped through its parent container.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		((View) list.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		// Advances the main looper's clock by a second, so callbacks the list posts with a delay
		// can run before the next page is awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor("second page", () -> rows(list) == 6);
	}

	/**
	 * The published load runs between the same two provinces the route is given, so a long press
	 * on the route can list it.
	 */
	@Test
	public void specialRoutesAreAddedDeletedAndSearched() throws Exception {
		registerDepartment("13900000046", "pw", "顺达信息部", "石家庄长安区");
		publish("13900000046", "20261216400003", "江苏省南京市玄武区", "浙江省杭州市西湖区", "专线上的货");
		HomeActivity home = home("13900000047");
		click(home, R.id.tv_beautifu_hot);
		ListView routes = (ListView) home.findViewById(R.id.srl_lv);
		click(home, R.id.addsrl_btn);
		AddsrlActivity add = next(home, AddsrlActivity.class);
		// Adding with no places picked is refused with a toast; then only provinces are picked,
		// which is enough for the add to succeed.
		click(add, R.id.addsrl_btn);
		waitForToast("请选择出发地和目的地");
		pick(add.getWindow().getDecorView(), R.id.cfd_ll, "江苏省");
		pick(add.getWindow().getDecorView(), R.id.mdd_ll, "浙江省");
		click(add, R.id.addsrl_btn);
		waitForToast("添加成功");
		// home and AddsrlActivity were built separately, so the result AddsrlActivity set is
		// handed to home by hand, as the system would on finish; home is then expected to list the
		// route.
		shadowOf(home).receiveResult(add.getIntent(), shadowOf(add).getResultCode(),
				shadowOf(add).getResultIntent());
		waitFor("routes", () -> rows(routes) == 1);
		assertEquals("浙江省", text(row(routes, 0), R.id.mdd_tv));

		// A long press on the row's delete_ll lists the loads on that route in soglv, and the
		// route itself stays.
		row(routes, 0).findViewById(R.id.delete_ll).performLongClick();
		ListView loads = (ListView) home.findViewById(R.id.soglv);
		waitFor("loads on the route", () -> rows(loads) == 1 && text(row(loads, 0), R.id.sm_tv).equals("专线上的货"));

		// Back on the routes tab, a plain tap on delete_ll reveals the row's delete button.
		click(home, R.id.tv_beautifu_hot);
		row(routes, 0).findViewById(R.id.delete_ll).performClick();
		// A freshly built row still shows the button, so the revealed state is held by the
		// adapter, not only by the tapped view.
		View shown = row(routes, 0);
		assertEquals(View.VISIBLE, shown.findViewById(R.id.delete_btn).getVisibility());
		shown.findViewById(R.id.delete_btn).performClick();
		waitForToast("删除成功");
		// By the time the success toast shows, the list already has no rows, without further
		// idling.
		assertEquals(0, rows(routes));
	}

	/**
	 * Follows are made by POST before login: the two named departments first, then twenty more
	 * with phones 13900000500 to 13900000519, 22 in all, and the list must show every one.
	 */
	@Test
	public void myFollowsShowTheirReleasesAndCanBeUnfollowed() throws Exception {
		registerDepartment("13900000048", "pw", "有货信息部", "石家庄长安区");
		registerDepartment("13900000049", "pw", "无货信息部", "石家庄桥西区");
		publish("13900000048", "20261216400004", "河北省石家庄市", "天津市", "关注的人发的货");
		registerCarOwner("13900000050", "pw");
		post("/app/guanzhu.php", "state", "1", "name_phone", "13900000050", "name_phones", "13900000048");
		post("/app/guanzhu.php", "state", "1", "name_phone", "13900000050", "name_phones", "13900000049");
		for (int i = 0; i < 20; i++) {
			String dept = String.valueOf(13900000500L + i);
			registerDepartment(dept, "pw", "第" + i + "信息部", "保定竞秀区");
			post("/app/guanzhu.php", "state", "1", "name_phone", "13900000050", "name_phones", dept);
		}
		HomeActivity home = tab(login("13900000050", "pw"), "home");
		click(home, R.id.tv_beautifu_news);
		ListView follows = (ListView) home.findViewById(R.id.camlv);
		waitFor("follows", () -> rows(follows) == 22);
		// Scrolling to position 22 brings the footer into the layout before it is tapped.
		follows.setSelection(22);
		shadowOf(Looper.getMainLooper()).idle();
		((View) follows.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		// The footer's hint switches to the loading text at once on the tap.
		assertEquals("正在加载…", text(follows, R.id.xlistview_footer_hint_textview));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After a second of looper time the hint is back to its resting text.
		assertEquals("查看更多", text(follows, R.id.xlistview_footer_hint_textview));
		// Back at the top, shown reads the views the list actually displays; the first department
		// followed comes first.
		follows.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("有货信息部", text(shown(follows, 0), R.id.messagepart_name));

		shown(follows, 1).findViewById(R.id.messagepart_ll).performClick();
		// waitForDialog(null) accepts any showing dialog; for the department without loads it
		// shows messagetpart_dialog_tx, whose text must contrast with the first plain colour
		// behind it.
		AlertDialog none = waitForDialog(null);
		assertEquals(View.VISIBLE, none.findViewById(R.id.messagetpart_dialog_tx).getVisibility());
		assertReadable((TextView) none.findViewById(R.id.messagetpart_dialog_tx), none.findViewById(R.id.messagetpart_dialog_tx));
		none.dismiss();

		shown(follows, 0).findViewById(R.id.messagepart_ll).performClick();
		row(follows, 5); // the list binds another row while the details are on their way
		// Passing the dismissed dialog makes the wait skip it and hold out for the new one.
		AlertDialog dialog = waitForDialog(none);
		TextView name = (TextView) dialog.findViewById(R.id.messagepart_dialog__name);
		// Each readability check starts its background search at a different view: the name itself
		// here, then the releases list.
		assertReadable(name, name);
		ListView releases = (ListView) dialog.findViewById(R.id.messagepart_lv);
		assertEquals("关注的人发的货", text(row(releases, 0), R.id.sm_tv));
		assertReadable((TextView) row(releases, 0).findViewById(R.id.sm_tv), releases);
		assertEquals("13900000048", text(dialog.getWindow().getDecorView(), R.id.messagepart_dialog_phone));
		// Unfollowing from the dialog must leave 21 rows by the time the toast shows; the idle
		// then lays the list out again so the first on-screen row is the remaining department
		// without loads.
		dialog.findViewById(R.id.qxgz_tv).performClick();
		waitForToast("取消成功！");
		assertEquals(21, rows(follows));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("无货信息部", text(shown(follows, 0), R.id.messagepart_name));
	}

	/** The row that the list itself shows at position i, as the user would tap it. */
	private static View shown(ListView list, int i) {
		// Converts a position among the data rows to a child index of the on-screen views: with
		// one header and the list at the top, i = 1 gives child 2; getChildAt returns null for a
		// row that is off screen.
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	private static AlertDialog waitForDialog(AlertDialog previous) {
		// The latest dialog must exist, differ from previous and be showing; the check against
		// previous keeps a dialog already seen or dismissed from ending the wait.
		waitFor("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog() != previous
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
