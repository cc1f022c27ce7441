/*
 * Settings screen whose layout depends on the "icontag" intent extra: 0 or a missing extra gives
 * the layout with a complaint row, and any other value gives the other layout. It POSTs the phone
 * saved under "login" to the server. The JSON reply decides whether the user-info row opens
 * AuserinfoActivity or BuserinfoActivity. The password, exposure-machine and about rows always
 * open fixed screens.
 */
package com.jalnovel.delivery.group;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalnovel.delivery.R;
import com.jalnovel.delivery.activity.AuserinfoActivity;
import com.jalnovel.delivery.activity.BuserinfoActivity;
import com.jalnovel.delivery.activity.Change_passwordActivity;
import com.jalnovel.delivery.activity.Exposure_machine_Activity;
import com.jalnovel.delivery.activity.Live_complaintActivity;
import com.jalnovel.delivery.activity.User_As_regardsActivity;
import com.jalnovel.delivery.util.CustomToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveActivity extends Activity {
	private long DownTime;
	private boolean Back = false;

	/**
	 * Same double-press exit as the other tab screens. A press more than 2000 ms after the stored
	 * time (say 3000 ms) only re-shows the toast and resets the time. One within it (say 800 ms)
	 * calls AppExit, then continues to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!Back) {
				CustomToast.showToast(LiveActivity.this, "再按一次返回键回到桌面",
						Toast.LENGTH_SHORT);
				DownTime = event.getDownTime();
				Back = true;
				return true;
			} else {
				if (event.getDownTime() - DownTime > 2000) {
					CustomToast.showToast(LiveActivity.this, "再按一次返回键回到桌面",
							Toast.LENGTH_SHORT);
					DownTime = event.getDownTime();
					return true;
				} else {
					MainApplication.getInstance().AppExit();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private RequestQueue mQueue;
	private RelativeLayout change_passwordrl;
	private RelativeLayout exposure_machine_rl;
	private RelativeLayout complaint_rl;
	

	private TextView title_tv;
	private ImageButton id_headerback;
	private RelativeLayout as_regard_rl;
	private RelativeLayout userinforl;
	int icontag=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mQueue = Volley.newRequestQueue(this);
		icontag = getIntent().getIntExtra("icontag", 0);
		
		if(icontag==0){
			setContentView(R.layout.activity_a_live);
			// Looked up only in the icontag 0 layout; with the other layout this field stays null.
			complaint_rl=(RelativeLayout) findViewById(R.id.complaint_rl);
			complaint_rl.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LiveActivity.this,
							Live_complaintActivity.class);
					startActivity(intent);
					
				}});
		}else{
			
			setContentView(R.layout.activity_b_live);
		}
		// 界面收集器
		MainApplication.getInstance().addActivity(this);

		// Both layouts must contain this id and the row ids looked up below, or findViewById
		// returns null and the setOnClickListener calls throw.
		as_regard_rl=(RelativeLayout) findViewById(R.id.as_regard_rl);
		
		//判断用户类型
		SharedPreferences mPrefs2 = getSharedPreferences("login", MODE_PRIVATE);// 读取登录保存的手机号
		// Falls back to an empty string when no phone was saved, and that value is still sent.
		String phone = mPrefs2.getString("phone", "");		
		
		// Final so the anonymous request subclass can return it from getParams, which Volley calls
		// to build the POST form body.
		final Map<String, String> map = new HashMap<String, String>();
		
		userinforl=(RelativeLayout) findViewById(R.id.userinforl);
		
		map.put ("name", phone);
		// 从指定的网址请求一个字符串
		final StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
				"https://www.delivery-partner.example/app/panduan.php",
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// Volley delivers the reply on the main thread, so the listener is
							// attached here directly. A reply that is not a JSON object or lacks
							// "leix" throws JSONException, which is only printed, and the row then
							// gets no listener.
							JSONObject jsondata1 = new JSONObject(response);
							String stingcon= jsondata1.getString("leix");
							// Only the exact string "1" selects AuserinfoActivity; any other
							// value, such as "2", selects BuserinfoActivity.
							if(stingcon.equals("1")){
								userinforl.setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										Intent intent = new Intent(
												LiveActivity.this,
												AuserinfoActivity.class);
										startActivity(intent);
									}
								});
							}else{
								userinforl.setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										Intent intent = new Intent(
												LiveActivity.this,
												BuserinfoActivity.class);
										startActivity(intent);
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, 
				new Response.ErrorListener() {
					// Errors are ignored, so userinforl keeps no click listener and taps on it do
					// nothing, just as before the reply arrives.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			};
		};
		// Queued without waiting, so the rows below get their listeners at once while the
		// user-info row waits for the reply.
		mQueue.add(stringRequest1);
		
		change_passwordrl=(RelativeLayout) findViewById(R.id.change_passwordrl);
		exposure_machine_rl=(RelativeLayout) findViewById(R.id.exposure_machine_rl);
		
		change_passwordrl.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(
						LiveActivity.this,
						Change_passwordActivity.class);
				startActivity(intent);
			}
			});
		
		exposure_machine_rl.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(
						LiveActivity.this,
						Exposure_machine_Activity.class);
				startActivity(intent);
			}
		});
		
		as_regard_rl.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(
						LiveActivity.this,
						User_As_regardsActivity.class);
				startActivity(intent);
			}});
		
		
	}

}
