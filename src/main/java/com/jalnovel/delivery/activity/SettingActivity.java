/*
 * Settings screen that opens the announcement, help and feedback screens and runs a manual update
 * check. It also turns the back key into a two-press exit. The activity registers itself with
 * MainApplication, whose AppExit the back-key handler calls on a quick second press.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalnovel.delivery.R;
import com.jalnovel.delivery.group.MainApplication;
import com.jalnovel.delivery.util.CustomToast;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 设置界面
 *
 */
public class SettingActivity extends Activity {

	private RelativeLayout announcementrl;
	private RelativeLayout usinghelprl;
	private RelativeLayout suggestrl;
	private RelativeLayout update_rl;
	/**
	 * Down time of the last back press that showed the hint; the next press is measured against
	 * it.
	 */
	private long DownTime;
	/**
	 * Becomes true on the first back press and is never cleared, so every later press is timed
	 * against DownTime.
	 */
	private boolean Back = false;
	
	 // 重写keyDown事件，判断两次返回键的间隔，大于2秒提示再按一次，否则退出程序
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!Back) {
                CustomToast.showToast(SettingActivity.this, "再按一次返回键回到桌面", Toast.LENGTH_SHORT);
                DownTime = event.getDownTime();
                Back = true;
                return true;
            } else {
                // Worked example: a hint at 1000 ms and a press at 2500 ms gives 1500, within
                // 2000, so AppExit runs. A press at 3500 ms instead gives 2500, which shows the
                // hint again and restarts the window from 3500.
                if (event.getDownTime() - DownTime > 2000) {
                	CustomToast.showToast(SettingActivity.this, "再按一次返回键回到桌面", Toast.LENGTH_SHORT);
                    DownTime = event.getDownTime();
                    return true;
                } else {       // 退出程序
                	// After AppExit the method still falls through to super.onKeyDown.
                	MainApplication.getInstance().AppExit();
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		//添加Activity到Application组件，以便全局退出相关
		MainApplication.getInstance().addActivity(this);
		//初始化信息
		announcementrl = (RelativeLayout) findViewById(R.id.announcementrl);
		usinghelprl = (RelativeLayout) findViewById(R.id.usinghelprl);
		suggestrl = (RelativeLayout) findViewById(R.id.suggestrl);
		update_rl = (RelativeLayout) findViewById(R.id.update_rl);
		//绑定数据及事件响应
		update_rl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Auto popup is off so the dialog appears only through the listener below. The
				// listener is set before update() so it is in place when the result returns.
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
					  @Override
					  public void onUpdateReturned(int updateStatus,
					    UpdateResponse updateInfo) {
					   // Status values other than 0, 1 and 3 are dropped without any message.
					   switch (updateStatus) {
					   case 0: // has update
					    UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
					    break;
					   case 1: // has no update
					    CustomToast.showToast(SettingActivity.this, "没有更新", Toast.LENGTH_SHORT);
					    break;
					   case 3: // time out
					   Toast.makeText(SettingActivity.this, "超时", Toast.LENGTH_SHORT).show();
					    break;
					   }
					  }
				});
					UmengUpdateAgent.update(SettingActivity.this);
			}
		});
		
		suggestrl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, SuggestActivity.class);
				startActivity(intent);
			}
		});
		
		usinghelprl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, UsinghelpActivity.class);
				startActivity(intent);
			}
		});
		
		announcementrl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, Setting_announcementActivity.class);
				startActivity(intent);
			}
		});

	}

}
