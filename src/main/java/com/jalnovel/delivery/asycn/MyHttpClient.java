/*
 * Runs a blocking HTTP GET and returns the whole body decoded as UTF-8, or null on any exception.
 * Because Android rejects network calls on the main thread, callers must run it on a background
 * thread.
 */
package com.jalnovel.delivery.asycn;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyHttpClient {

	/**
	 * GET请求，返回内容；失败时返回null
	 */
	public static String executeRequestGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The connect and read timeouts are each 10 seconds.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// HttpURLConnection throws here for 4xx or 5xx responses, so those also lead to null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			conn.disconnect();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
