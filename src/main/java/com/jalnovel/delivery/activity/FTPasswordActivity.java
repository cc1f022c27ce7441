/*
 * Lets a user reset their password by phone number. One button posts the phone number to request a
 * verification code and starts a 60-second countdown that locks that button. A confirm button
 * checks the form locally before posting the phone number, the new password and the code. onCreate
 * binds the views and then onclick() wires all three buttons, including the back arrow that
 * finishes the activity. Only the reply to the reset request is read.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalnovel.delivery.R;
import com.jalnovel.delivery.group.MainApplication;
import com.jalnovel.delivery.util.CustomToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FTPasswordActivity extends Activity{
	private TextView title_tv;
	private ImageButton id_headerback;
    private EditText sjhm_et;
    private EditText mima_et;
    private EditText zcsrmm_et;
    private EditText verification_code;
    private Button yzm_btn,querenbtn;
    //请求对象
	private RequestQueue mQueue;
	private CountDownTimer mCountDownTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ftpassword);
		MainApplication.getInstance().addActivity(this);
		mQueue=Volley.newRequestQueue(this);
		title_tv=(TextView)findViewById(R.id.name_headerview);
		id_headerback=(ImageButton)findViewById(R.id.id_headerback);
		title_tv.setText(R.string.forget_the_password);
		sjhm_et=(EditText)findViewById(R.id.sjhm_et);
		mima_et=(EditText)findViewById(R.id.mima_et);
		zcsrmm_et=(EditText)findViewById(R.id.zcsrmm_et);
		querenbtn=(Button)findViewById(R.id.querenbtn);
		yzm_btn=(Button)findViewById(R.id.yzm_btn);
		verification_code=(EditText)findViewById(R.id.verification_code);
		// Must run after the views are bound, since every listener it sets reads these fields.
		onclick();
	}
	private void onclick() {
		yzm_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty phone field stops here with a toast, so no request is sent and the
				// countdown does not start.
				if(sjhm_et.getText().toString().equals("")){
					CustomToast.showToast(FTPasswordActivity.this, "请填写好资料",Toast.LENGTH_SHORT);
				}else{
					// mCountDownTimer is assigned later in onclick(), but onclick() finishes
					// inside onCreate before any click can arrive, so it is set by now. Starting
					// it first locks this button for the next minute.
					mCountDownTimer.start();
					// Replaces the queue made in onCreate with a new one on every code request.
					mQueue=Volley.newRequestQueue(FTPasswordActivity.this);
					final Map<String, String> map = new HashMap<String, String>();
					map.put("dianhua", sjhm_et.getText().toString());	
					// Neither the reply nor any error is read here, so the only visible effect of
					// this button is the countdown.
					StringRequest stringRequest1 = new StringRequest(Method.POST, "https://www.freight-app.example/app/yz.php", new Response.Listener<String>() {
						@Override
								public void onResponse(String response) {
									
								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					}) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							// Volley calls getParams to build the form-encoded POST body, so the
							// map captured here is what the server receives.
							return map;
						}
					};
					mQueue.add(stringRequest1);
				}
			}
		});
		// The timer runs 60,000 ms in total and ticks every 1,000 ms. Integer division turns the
		// remaining time into whole seconds, so 42,500 ms remaining shows 42.
		mCountDownTimer = new CountDownTimer((1*60000), 1000){
			public void onTick(long millisUntilFinished){
				// Clickability is cleared on every tick, so the button stays locked until onFinish
				// restores it and resets the label.
				yzm_btn.setClickable(false);
	            yzm_btn.setText(millisUntilFinished / 1000 + "秒后点击");
	        }
	        public void onFinish(){
	        	yzm_btn.setClickable(true);
	        	yzm_btn.setText("获取验证码");
	        }
		};
		querenbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String sjhm=sjhm_et.getText().toString();
				final String mima=mima_et.getText().toString();
				final String zcsrmm=zcsrmm_et.getText().toString();
				String yzm=verification_code.getText().toString();
				// The checks run in order and stop at the first failure: phone, password, the two
				// passwords matching, then the code. An empty confirmation with a filled password
				// fails the match check.
				if(sjhm.equals("")){
					CustomToast.showToast(FTPasswordActivity.this, "请输入手机号码",Toast.LENGTH_SHORT);
				}else if(mima.equals("")){
					CustomToast.showToast(FTPasswordActivity.this, "请输入密码",Toast.LENGTH_SHORT);
				}else if(!zcsrmm.equals(mima)){
					CustomToast.showToast(FTPasswordActivity.this, "两次密码不一致",Toast.LENGTH_SHORT);
				}else if(yzm.equals("")){
					CustomToast.showToast(FTPasswordActivity.this, "请输入验证码",Toast.LENGTH_SHORT);
				}else{
					final Map<String, String> map = new HashMap<String, String>();
					map.put("name_phone", sjhm);	
					map.put("name_ciphers", mima);	
					map.put("verification_code", yzm);	
					// state is sent as 1 on every request from this screen.
					map.put("state", "1");	
					StringRequest stringRequest1 = new StringRequest(Method.POST, "https://www.freight-app.example/app/revisio.php", new Response.Listener<String>() {
						@Override
								public void onResponse(String response) {
									try {
										JSONObject jsonObject=new JSONObject(response);
										// A reply without flag, or one that is not JSON, throws
										// JSONException and only prints a stack trace, so the user
										// sees no toast.
										String flag=jsonObject.getString("flag");
										// Only flag 1 counts as success. It clears the phone field
										// and both password fields but leaves the verification
										// code in place.
										if(flag.equals("1")){
											CustomToast.showToast(FTPasswordActivity.this, "修改成功",Toast.LENGTH_SHORT);
											sjhm_et.setText("");
											mima_et.setText("");
											zcsrmm_et.setText("");
										}else{
											CustomToast.showToast(FTPasswordActivity.this, "修改失败",Toast.LENGTH_SHORT);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					}) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							return map;
						}
					};
					mQueue.add(stringRequest1);
				}
			}
		});
		id_headerback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
