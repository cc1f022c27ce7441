/*
 * Reads a whole asset file into a string, decoding it as UTF-8.
 */
package com.jalnovel.delivery.city;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/**
	 * 读取assets下的文件内容
	 */
	public static String readAssets(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies the stream in 4 KB chunks until read returns -1.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// On any I/O failure, such as a missing file, null is returned instead of throwing.
			return null;
		}
	}
}
