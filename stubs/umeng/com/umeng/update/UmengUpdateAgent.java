/*
 * Stand-in for the update service's client (the service is not rebuilt here).
 * It answers "no update" (1) unless a test's own call to setLatestVersion gives it a version
 * newer than the app's versionCode; then it answers 0 with an UpdateResponse.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;
	private static UpdateResponse latest;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** What the update service would publish; only tests call this. */
	public static void setLatestVersion(int version, String updateLog) {
		latest = new UpdateResponse(version, updateLog);
	}

	public static void update(Context context) {
		int current;
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			current = 0;
		}
		if (listener != null) {
			if (latest != null && latest.version > current) {
				listener.onUpdateReturned(0, latest);
			} else {
				listener.onUpdateReturned(1, null);
			}
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(updateInfo.updateLog)
				.setPositiveButton("确定", null).show();
	}
}
