/*
 * Main screen built on a TabHost with three tabs: home, live and setting. Each tab hosts an
 * activity started from an intent that carries the same ICONTAG value this activity received. A
 * radio group switches tabs by tag.
 */
package com.jalnovel.delivery.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;

import com.jalnovel.delivery.Custom.Constant;
import com.jalnovel.delivery.R;
import com.jalnovel.delivery.group.HomeActivity;
import com.jalnovel.delivery.group.LiveActivity;
import com.jalnovel.delivery.group.MainApplication;

/**
 * 主界面：首页、会员中心、设置三个标签
 */
@SuppressWarnings("deprecation")
public class MainpagerActivity extends TabActivity {

	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mainhomepage);
		MainApplication.getInstance().addActivity(this);
		// Defaults to 0 when the starting intent has no ICONTAG extra.
		int icontag = getIntent().getIntExtra(Constant.ICONTAG, 0);
		tabHost = getTabHost();
		// The first tab added, home, is the one shown at start.
		addTab("home", HomeActivity.class, icontag);
		addTab("live", LiveActivity.class, icontag);
		addTab("setting", SettingActivity.class, icontag);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.initradiogroup);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The tags here must match those given to addTab; any other checked id is ignored.
				switch (checkedId) {
				case R.id.radiobutton_hall:
					tabHost.setCurrentTabByTag("home");
					break;
				case R.id.radiobutton_message:
					tabHost.setCurrentTabByTag("live");
					break;
				case R.id.radiobutton_release:
					tabHost.setCurrentTabByTag("setting");
					break;
				}
			}
		});
	}

	private void addTab(String tag, Class<?> cls, int icontag) {
		Intent intent = new Intent(this, cls);
		intent.putExtra(Constant.ICONTAG, icontag);
		// The tag also serves as the tab's indicator label.
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(intent));
	}
}
