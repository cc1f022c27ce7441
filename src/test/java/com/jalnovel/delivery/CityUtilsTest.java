/*
 * Checks that CityUtils fetches the province list from the server and hands it to a callback:
 * getCity answers through callBackOne with the tag it was given, and getCity1 with an explicit URL
 * answers through callBackTwo. Caller is both the Context and the callback, built on the
 * Robolectric application.
 */
package com.jalnovel.delivery;

import static org.junit.Assert.assertEquals;

import android.content.ContextWrapper;

import com.jalnovel.delivery.entity.CittSelectBean;
import com.jalnovel.delivery.util.CityUtils;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CityUtilsTest extends AppTestBase {

	/** A caller of CityUtils: a Context that takes its answers. */
	static class Caller extends ContextWrapper implements CityUtils.CallBack {
		/**
		 * Volatile so that writes from whichever thread delivers an answer are seen by the polling
		 * test thread.
		 */
		volatile List<CittSelectBean> one, two;
		/**
		 * Only callBackOne records its tag; callBackTwo ignores its own.
		 */
		volatile int tag;

		Caller() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		public void callBackOne(List<CittSelectBean> list, int tag) {
			this.tag = tag;
			one = list;
		}

		@Override
		public void callBackTwo(List<CittSelectBean> list, int tag) {
			two = list;
		}
	}

	@Test
	public void theProvinceListComesFromTheServer() {
		Caller caller = new Caller();
		CityUtils.getCity(caller, 7);
		waitFor("provinces", () -> caller.one != null);
		assertEquals(7, caller.tag);
		// The first answer holds 34 provinces, with 北京市 first.
		assertEquals(34, caller.one.size());
		assertEquals("北京市", caller.one.get(0).getCity());

		CityUtils.getCity1(caller, "https://www.delivery-app.example/app/dizi1.php", 8);
		waitFor("provinces", () -> caller.two != null);
		assertEquals("澳门特别行政区", caller.two.get(33).getCity());
		// The second answer leaves the first list's size unchanged.
		assertEquals(34, caller.one.size());
	}
}
