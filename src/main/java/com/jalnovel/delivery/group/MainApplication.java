/*
 * Application subclass that publishes itself through getInstance once onCreate has run. It keeps a
 * list of registered activities, gives access to the private login preferences, and closes every
 * registered activity through AppExit.
 */
package com.jalnovel.delivery.group;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：保存登录信息，收集界面以便全局退出
 */
public class MainApplication extends Application {
	private static MainApplication instance;
	//界面收集器
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MainApplication getInstance() {
		// Returns null if called before the application's onCreate.
		return instance;
	}

	public void addActivity(Activity activity) {
		// Entries leave the list only when AppExit clears it.
		activityList.add(activity);
	}

	/**
	 * 登录信息
	 */
	public SharedPreferences getshare() {
		return getSharedPreferences("login", MODE_PRIVATE);
	}

	/**
	 * 关闭所有界面
	 */
	public void AppExit() {
		for (Activity activity : activityList) {
			// finish is called on every registered activity, then the list is emptied.
			activity.finish();
		}
		activityList.clear();
	}
}
