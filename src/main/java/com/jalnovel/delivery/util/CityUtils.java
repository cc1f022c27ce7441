/*
 * Fetches a JSON list of place names on a background thread and delivers it to the calling
 * Context, which must implement CallBack. Each method reads the first inner array of the response
 * and wraps each element's "province" string in a CittSelectBean. getCity uses a fixed address and
 * reports through callBackOne, while getCity1 takes the address as a parameter and reports through
 * callBackTwo. The callbacks run on the worker thread, not the UI thread.
 */
package com.jalnovel.delivery.util;

import android.content.Context;

import com.jalnovel.delivery.asycn.MyHttpClient;
import com.jalnovel.delivery.entity.CittSelectBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityUtils {
	private static Thread thread;
	private static CallBack callBack;

	public interface CallBack {
		void callBackOne(List<CittSelectBean> list,int tag);

		void callBackTwo(List<CittSelectBean> list,int tag);
		
	}

	/**
	 * Results arrive only through callBackOne, each call with its own list; the
	 * method itself returns null.
	 */
	public static List<CittSelectBean> getCity(Context context, final int tag) {
		// The Context must implement CallBack, or this cast throws ClassCastException.
		callBack = (CallBack) context;

		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String result = MyHttpClient.executeRequestGet("https://www.delivery-app.example/app/dizi1.php");
				final ArrayList<CittSelectBean> list = new ArrayList<CittSelectBean>();
				try {
					JSONArray jsonArray = new JSONArray(result);
					JSONArray jsonArray2 = jsonArray.getJSONArray(0);
					for (int i = 0; i < jsonArray2.length(); i++) {
						JSONObject jsonObject = jsonArray2.getJSONObject(i);
						list.add(new CittSelectBean(jsonObject.getString("province")));
					}
				} catch (Exception e) {
					// On a failed request or bad JSON, the list is still delivered, either empty
					// or partly filled.
					e.printStackTrace();
				}
				// The static field is read only when the request finishes, so a later call from
				// another Context redirects this result.
				callBack.callBackOne(list,tag);
			}
		});
		
		thread.start();

		return null;

	}

	public static List<CittSelectBean> getCity1(Context context, final String url, final int tag) {
		callBack = (CallBack) context;

		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String result = MyHttpClient.executeRequestGet(url);
				final ArrayList<CittSelectBean> list = new ArrayList<CittSelectBean>();
				try {
					JSONArray jsonArray = new JSONArray(result);
					JSONArray jsonArray2 = jsonArray.getJSONArray(0);
					for (int i = 0; i < jsonArray2.length(); i++) {
						JSONObject jsonObject = jsonArray2.getJSONObject(i);
						list.add(new CittSelectBean(jsonObject.getString("province")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				callBack.callBackTwo(list,tag);
			}
		});
		thread.start();

		return null;
	}

}
