/*
 * Shows a splash layout for five seconds, then opens either the guide screen or the login screen,
 * depending on a stored first-run flag. onCreate registers the activity with the application and
 * calls init. init reads the flag from the FirstLand preferences and posts one delayed message to
 * mHandler. handleMessage starts the chosen screen and finishes this one. onDestroy removes both
 * message codes, so leaving the splash early cancels the pending jump.
 */
package com.jalnovel.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.jalnovel.delivery.activity.LoginActivity;
import com.jalnovel.delivery.group.MainApplication;

public class LaunchActivity extends Activity {
	
	//屏幕显示时长
	private final int SPLASH_DISPLAY_LENGHT = 5000;
	/**
	 * Message codes for mHandler: GOLAND leads to login and GOGUIDE leads to the guide screen.
	 */
	private final int GOLAND = 0;
	private final int GOGUIDE = 1;
	//FirstLand文件名
	private final String Cont = "FirstLand";
	//是否是第一次打开的标示
	private boolean ifFirst;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏应用标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_launch);
		MainApplication.getInstance().addActivity(this);
		init();
		
	}

	@Override
	protected void onDestroy() {
		//离开启动页后不再跳转
		mHandler.removeMessages(GOLAND);
		mHandler.removeMessages(GOGUIDE);
		super.onDestroy();
	}

	/**
	 * 依据是否是第一次打开选择跳转页面
	 */
	private void init() {
		// The flag defaults to true when it is absent, so a fresh install goes to the guide;
		// nothing in this class writes it.
		ifFirst = this.getSharedPreferences(Cont, MODE_PRIVATE).getBoolean("ifFirst", true);
		//如果不是第一次打开
		if (!ifFirst){
			mHandler.sendEmptyMessageDelayed(GOLAND, SPLASH_DISPLAY_LENGHT);
		}else{
			mHandler.sendEmptyMessageDelayed(GOGUIDE, SPLASH_DISPLAY_LENGHT);
		}	
		}
	
     /**
      * Built with the no-argument constructor, so it is bound to the looper of the thread
      * constructing the activity, which is the main thread.
      */
     private Handler mHandler = new Handler() {
   	  	
			public void handleMessage(Message msg) {//handle msg in this method
				Intent mIntent;
				switch (msg.what) {
				 case GOGUIDE:
						mIntent = new Intent(LaunchActivity.this,
								GuidenceActivity.class);
						LaunchActivity.this.startActivity(mIntent);
						LaunchActivity.this.finish();
						break;
				case GOLAND:
					mIntent = new Intent(LaunchActivity.this,
							LoginActivity.class);
					LaunchActivity.this.startActivity(mIntent);
					LaunchActivity.this.finish();
					// The alpha/scale transition is applied only on the login path, right after
					// finish.
					LaunchActivity.this.overridePendingTransition(
							R.anim.alpha,R.anim.scale);
					break;
				}
				super.handleMessage(msg);
			}
		};
 }
