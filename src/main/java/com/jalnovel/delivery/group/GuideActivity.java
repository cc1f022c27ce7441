/*
 * Shows the guide layout with no title bar and registers with MainApplication so AppExit can close
 * it along with the other screens. The back key exits the whole app only on two presses no more
 * than 2000 ms apart; a single press just shows a hint toast.
 */
package com.jalnovel.delivery.group;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.jalnovel.delivery.R;
import com.jalnovel.delivery.util.CustomToast;

public class GuideActivity extends Activity {
	private long DownTime;
	private boolean Back = false;

	/**
	 * The first back press records its down time and sets Back, which is never cleared, so later
	 * presses are judged by time alone. Example: with 10000 ms stored, a press at 11500 ms (1500
	 * apart) runs AppExit, while one at 12500 ms (2500 apart) shows the toast again and stores
	 * 12500.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!Back) {
				CustomToast.showToast(GuideActivity.this, "再按一次返回键回到桌面",
						Toast.LENGTH_SHORT);
				DownTime = event.getDownTime();
				Back = true;
				return true;
			} else {
				if (event.getDownTime() - DownTime > 2000) {
					CustomToast.showToast(GuideActivity.this, "再按一次返回键回到桌面",
							Toast.LENGTH_SHORT);
					DownTime = event.getDownTime();
					return true;
				} else {
					// After AppExit the method falls through to the default back handling instead
					// of returning true.
					MainApplication.getInstance().AppExit();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		// 界面收集器
		MainApplication.getInstance().addActivity(this);
	}
}
