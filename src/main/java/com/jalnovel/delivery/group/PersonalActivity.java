/*
 * Shows the personal layout without a title bar and registers with MainApplication for app-wide
 * exit. Leaving needs two back presses at most 2000 ms apart; slower presses only repeat the hint
 * toast.
 */
package com.jalnovel.delivery.group;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.jalnovel.delivery.R;
import com.jalnovel.delivery.util.CustomToast;

public class PersonalActivity extends Activity
{
	private long DownTime;
	private boolean Back = false;

	/**
	 * Back is set on the first press and never reset, so only the gap to the stored down time
	 * matters afterwards. Example: stored 5000 ms, next press at 6200 ms (1200 apart) exits, while
	 * one at 8000 ms (3000 apart) re-shows the toast and stores 8000. Other keys go straight to
	 * the default handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (!Back)
			{
				CustomToast.showToast(PersonalActivity.this, "再按一次返回键回到桌面", Toast.LENGTH_SHORT);
				DownTime = event.getDownTime();
				Back = true;
				return true;
			} else
			{
				if (event.getDownTime() - DownTime > 2000)
				{
					CustomToast.showToast(PersonalActivity.this, "再按一次返回键回到桌面", Toast.LENGTH_SHORT);
					DownTime = event.getDownTime();
					return true;
				} else
				{
					MainApplication.getInstance().AppExit();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal);
		// 界面收集器
		MainApplication.getInstance().addActivity(this);
	}
}
