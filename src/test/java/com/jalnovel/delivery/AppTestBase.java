package com.jalnovel.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovel.delivery.activity.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/**
 * Starts the backend stand-in for each test class and points the app's HTTPS URLs at it, trusting its certificate.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static BackendServer server;
	private static int phones = 0;

	@BeforeClass
	public static void startServer() throws IOException {
		server = new BackendServer(0);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.proxyPort()));
		System.setProperty("javax.net.ssl.trustStore", BackendServer.keyStore().toString());
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	protected static String newPhone() {
		return String.valueOf(13800000000L + ++phones);
	}

	/** Runs the main looper until the condition holds (Volley answers on its own threads). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Utils.isFastClick refuses a second accepted click within 500 ms of real time. */
	protected static void waitOutFastClick() {
		try {
			Thread.sleep(550);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The activity that `from` starts next, built as Android would build it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent[] started = new Intent[1];
		waitFor(cls.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(cls, started[0]).setup().get();
	}

	/** The activity behind a tab of MainpagerActivity, built from that tab's Intent. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T tab(Activity main, String tag) throws ClassNotFoundException {
		Intent intent = shadowOf(shadowOf(((TabActivity) main).getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps a place field and picks the named province, city or county in its dialog. */
	protected static void pick(View root, int id, String name) {
		root.findViewById(id).performClick();
		GridView grid = (GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.city_gv);
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, grid);
			if (text(item, R.id.cityselect_tv).equals(name)) {
				assertReadable((TextView) item.findViewById(R.id.cityselect_tv), grid);
				item.findViewById(R.id.cityselect_tv).performClick();
				return;
			}
		}
		fail("no " + name + " to pick");
	}

	/** Asserts that the text stands out against the first opaque plain colour behind it, searched up from `from`. */
	protected static void assertReadable(TextView text, View from) {
		View v = from;
		while (v != null && !(v.getBackground() instanceof ColorDrawable
				&& Color.alpha(((ColorDrawable) v.getBackground()).getColor()) == 255)) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		assertNotNull("no plain colour behind " + text.getText(), v);
		double a = luminance(text.getCurrentTextColor()) + 0.05;
		double b = luminance(((ColorDrawable) v.getBackground()).getColor()) + 0.05;
		assertTrue(text.getText() + " is hard to read", Math.max(a, b) / Math.min(a, b) >= 4.5);
	}

	private static double luminance(int color) {
		double l = 0;
		double[] weights = { 0.2126, 0.7152, 0.0722 };
		int[] channels = { Color.red(color), Color.green(color), Color.blue(color) };
		for (int i = 0; i < 3; i++) {
			double c = channels[i] / 255.0;
			l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
		}
		return l;
	}

	/** The rows the list itself knows of (it learns of new ones only when told), headers and footers left out. */
	protected static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	protected static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** Logs in through the login screen; returns the main screen it opens. */
	protected static Activity login(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.landing_edittext_account, phone);
		type(login, R.id.landing_edittext_password, password);
		waitOutFastClick();
		click(login, R.id.landing_but_landing);
		return next(login, com.jalnovel.delivery.activity.MainpagerActivity.class);
	}

	/** A form POST straight to the stand-in, as another user of the board would cause it. */
	protected static String post(String path, String... form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
		conn.setDoOutput(true);
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		try (OutputStream os = conn.getOutputStream()) {
			os.write(body.toString().getBytes("UTF-8"));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = conn.getInputStream()) {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		}
		return out.toString("UTF-8");
	}

	/** A department registered as its own registration screen would register it. */
	protected static void registerDepartment(String phone, String password, String enterprise, String address)
			throws IOException {
		post("/app/yz.php", "dianhua", phone);
		post("/app/registration.php", "contact_type", "1", "name_phone", phone, "name_cipher", password,
				"contact_area", "河北省石家庄市", "cassification", "信息部", "customer_user", "张经理",
				"customer_enterprise", enterprise, "customer_address", address, "customer_contact", "0311-5551234",
				"contact_line", "石家庄-北京", "verification_code", server.lastCode(phone));
	}

	/** A car owner registered as its own registration screen would register it. */
	protected static void registerCarOwner(String phone, String password) throws IOException {
		post("/app/yz.php", "dianhua", phone);
		post("/app/registration.php", "contact_type", "2", "name_phone", phone, "name_cipher", password,
				"contact_area", "北京市北京市", "customer_user", "李师傅", "customer_contact", phone, "car_content",
				"四桥厢式车", "car_number", "京A12345", "verification_code", server.lastCode(phone));
	}

	/** A load published by a department, as its publish page would send it. */
	protected static void publish(String phone, String number, String from, String to, String explain) throws IOException {
		post("/app/release.php", "state", "1", "sh_number", number, "name_phone", phone, "sh_address", from,
				"sh_addres", to, "sh_goods", "钢材", "sh_freight", "200", "sh_ys", "30", "sh_driver", "否", "sh_plenty",
				"否", "sh_explain", explain, "sh_time", "2026-12-16   10:00:00");
	}
}
