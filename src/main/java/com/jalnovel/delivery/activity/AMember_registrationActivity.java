/*
 * Collects company contact details and a route for a new member, registers them with the server,
 * then signs the new account in. The agreement checkbox swaps between two buttons, and only
 * continuebtn, shown while the box is checked, gets a handler. That handler validates the fields
 * and posts them with the account data to RESISTER. Phone, password, contact type, region and
 * classification come from the extras of the intent that opened this screen, so the previous
 * screen must supply them. On success a second request posts the same phone and password to LOGIN
 * and opens the main pager. yzm_bt asks YZM for an SMS code and starts a 60-second lockout.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.jalnovel.delivery.Custom.Constant;
import com.jalnovel.delivery.R;
import com.jalnovel.delivery.group.MainApplication;
import com.jalnovel.delivery.util.CustomToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AMember_registrationActivity extends Activity{
	
	private TextView title_tv;	//标题
	private ImageButton id_headerback;	//返回
	private CheckBox checkBoxbtn;
	private Button continuebtn;
	private Button continuebtn1;
	
	private EditText qymc_et;
	private EditText lxr_et;
	private EditText dz_et;
	private EditText lxfs_et;
	private EditText cdz_tv;
	private EditText qdz_tv;
	private EditText verifyet;
	
	private TextView userxy_tv;

	private Button yzm_bt;
	/**
	 * Sixty-second lockout for yzm_bt; it is assigned at the end of onCreate, which finishes
	 * before any click is delivered to start() it.
	 */
	private CountDownTimer mCountDownTimer;
	//创建网络请求队列
	private  RequestQueue mQueue;

	private String lxfs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	//不显示程序的标题栏  
		setContentView(R.layout.activity_member_registration);
		MainApplication.getInstance().addActivity(this);
		mQueue = Volley.newRequestQueue(this);
		yzm_bt=(Button) findViewById(R.id.yzm_bt);
		title_tv=(TextView) findViewById(R.id.name_headerview);	//标题
		id_headerback=(ImageButton) findViewById(R.id.id_headerback);	//返回
		title_tv.setText(R.string.member_registration);
		continuebtn=(Button) findViewById(R.id.continuebtn);
		continuebtn1=(Button) findViewById(R.id.continuebtn1);
		checkBoxbtn=(CheckBox) findViewById(R.id.checkBoxbtn);
		qymc_et=(EditText) findViewById(R.id.qymc_et);//企业名称
		lxr_et=(EditText) findViewById(R.id.lxr_et);//联系人
		dz_et=(EditText) findViewById(R.id.dz_et);//联系地址
		lxfs_et=(EditText) findViewById(R.id.lxfs_et);//联系方式
		verifyet=(EditText) findViewById(R.id.verifyet);//验证码
		cdz_tv=(EditText) findViewById(R.id.cdz_tv);//路线地址
		qdz_tv=(EditText) findViewById(R.id.qdz_tv);//路线地址
		userxy_tv=(TextView) findViewById(R.id.userxy_tv);
		
		id_headerback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		userxy_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AMember_registrationActivity.this,UserxyActivity.class);
				startActivity(intent);
			}
		});
			
		// Checking the box shows continuebtn and hides continuebtn1, and unchecking reverses this.
		// The click handler is reattached each time the box becomes checked, replacing the earlier
		// one, so registration is reachable only through continuebtn.
		checkBoxbtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(checkBoxbtn.isChecked()==false){
					continuebtn.setVisibility(View.GONE);
					continuebtn1.setVisibility(View.VISIBLE);
					
				}else{
					
					continuebtn.setVisibility(View.VISIBLE);
					continuebtn1.setVisibility(View.GONE);
					continuebtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							final String qymc=qymc_et.getText().toString();//企业名称
							final String lxr=lxr_et.getText().toString();//联系人
							final String dz=dz_et.getText().toString();//联系地址
							final String verify=verifyet.getText().toString();//验证码
							final String lxfs=lxfs_et.getText().toString();//联系方式
							String cdz=cdz_tv.getText().toString();//路线地址
							String qdz=qdz_tv.getText().toString();//路线地址
							// The route joins departure and destination with a hyphen; for example
							// "A" and "B" give "A-B".
							final String zylx=cdz+"-"+qdz;
							// Fields are checked in this order and only the first empty one is
							// reported; both route fields share one message. Whitespace-only input
							// counts as filled.
							if(qymc.equals("")){
								CustomToast.showToast(AMember_registrationActivity.this,"请企业名称",Toast.LENGTH_SHORT);
							}else if(lxr.equals("")){
								CustomToast.showToast(AMember_registrationActivity.this,"请输入联系人名称",Toast.LENGTH_SHORT);
							}else if(dz.equals("")){
								CustomToast.showToast(AMember_registrationActivity.this,"请输入联系地址",Toast.LENGTH_SHORT);
							}else if(lxfs.equals("")){
								CustomToast.showToast(AMember_registrationActivity.this,"请输入联系方式",Toast.LENGTH_SHORT);
							}else if(cdz.equals("")){
								CustomToast.showToast(AMember_registrationActivity.this,"请输入路线地址",Toast.LENGTH_SHORT);
							}else if(qdz.equals("")){
								CustomToast.showToast(AMember_registrationActivity.this,"请输入路线地址",Toast.LENGTH_SHORT);
							}else if(verify.equals("")){
								CustomToast.showToast(AMember_registrationActivity.this,
										"请输入验证码", Toast.LENGTH_SHORT);
							}else{
								// getStringExtra returns null for a missing extra, and that null
								// goes into the map unchanged.
								final Intent it=getIntent();
								Map<String, String> map=new HashMap<String ,String>();
								map.put("contact_type", it.getStringExtra("contact_type"));//接收上个页面条件
								map.put("name_phone", it.getStringExtra("phone"));
								map.put("name_cipher", it.getStringExtra("password"));
								map.put("contact_area", it.getStringExtra("region_et1"));
								map.put("cassification", it.getStringExtra("cassification"));
								map.put("customer_user", lxr);
								map.put("customer_enterprise", qymc);
								map.put("customer_address", dz);
								map.put("customer_contact", lxfs);
								map.put("contact_line", zylx);
								map.put("verification_code", verify);
								// getParams returns the map built above, so Volley sends these
								// entries as the form-encoded POST body.
								StringRequest stringRequest1 = new StringRequest(Request.Method.POST,Constant.RESISTER,
										new Listener<String>() {

											@Override
											public void onResponse(String response) {
												try {
													// Only a flag of "1" counts as success. A reply that
													// is not JSON or has no flag throws JSONException,
													// which is only printed, so the user sees no
													// message.
													JSONObject josnobj=new JSONObject(response);
													if(josnobj.getString("flag").equals("1")){
														CustomToast.showToast(AMember_registrationActivity.this, "注册成功", Toast.LENGTH_SHORT);
														// Login reuses the phone and password extras, so the
														// newly created account is signed in without
														// retyping them.
														StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.LOGIN,
																new Listener<String>() {

																	@Override
																	public void onResponse(String response) {
																		try {
																			JSONObject josnobj=new JSONObject(response);
																			// The server's "name" value is stored under the key
																			// "phone" in the application's shared preferences;
																			// commit writes it synchronously before the next
																			// screen starts.
																			final String flag=josnobj.getString("name");
																			MainApplication.getInstance().getshare().edit().putString("phone", flag).commit();
																			CustomToast.showToast(AMember_registrationActivity.this, "登录成功", Toast.LENGTH_SHORT);
																			Intent intent=new Intent(AMember_registrationActivity.this,MainpagerActivity.class);	//跳转
																			// The key matches Constant.ICONTAG, and 1 selects
																			// the icon state on the main pager.
																			intent.putExtra("icontag", 1);	//切换图片
																			// This screen is not finished, so it stays beneath
																			// the main pager on the back stack.
																			startActivity(intent);	//启动活动
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}
																	}
																}, new Response.ErrorListener() {

																	@Override
																	public void onErrorResponse(VolleyError arg0) {

																	}
																}) {
															@Override
															protected Map<String, String> getParams() throws AuthFailureError {

																final Map<String, String> map1 = new HashMap<String, String>();
																map1.put("name_phone", it.getStringExtra("phone"));
																map1.put("name_cipher", it.getStringExtra("password"));

																return map1;
															}

														};
														mQueue.add(stringRequest);
													}else{
														CustomToast.showToast(AMember_registrationActivity.this, "注册失败", Toast.LENGTH_SHORT);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										},new Response.ErrorListener() {

								    @Override
								    public void onErrorResponse(VolleyError arg0) {
								        
								    }
								}){
								    @Override
								    protected Map<String, String> getParams() throws AuthFailureError {
								        
								    return map;
								    }    	    
								};
								mQueue.add(stringRequest1);
							}
							
						}
					});
				}
			}
		});
		
		yzm_bt.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String qymc=qymc_et.getText().toString();//企业名称
				String lxr=lxr_et.getText().toString();//联系人
				String dz=dz_et.getText().toString();//联系地址
				String lxfs=lxfs_et.getText().toString();//联系方式
				String cdz=cdz_tv.getText().toString();//路线地址
				String qdz=qdz_tv.getText().toString();//路线地址
				
				// Requesting a code needs every field except the code itself. The phone number
				// actually sent comes from the intent extra, not from the contact field.
				if(qymc.equals("")||lxr.equals("")||dz.equals("")||lxfs.equals("")||cdz.equals("")||qdz.equals("")){
					CustomToast.showToast(AMember_registrationActivity.this,"请完善资料",Toast.LENGTH_SHORT);	//出现默认的提示信息，并设置显示时间
				}else{
					// The lockout starts before the request is queued and runs whatever the reply
					// is, since neither listener reacts to it.
					mCountDownTimer.start();
						/**
						 * 获取短信验证码
						 */
						mQueue = Volley.newRequestQueue(AMember_registrationActivity.this);
						final Intent it=getIntent();

						Map<String, String> map=new HashMap<String ,String>();
						// Only the phone extra is sent, under the key "dianhua".
						map.put("dianhua", it.getStringExtra("phone"));
						StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.YZM,  
						        new Response.Listener<String>() {  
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
						        
						    return map;  
						    }    	    
						};  
						mQueue.add(stringRequest); 
				
				}
				
				
			}
		});	
		
		/**
		 *获取验证码倒计时
		 */
		mCountDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				yzm_bt.setClickable(false);
				// The remaining milliseconds are integer-divided by 1000; for example 45300 ms
				// shows 45.
				yzm_bt.setText(millisUntilFinished / 1000 +"秒后点击");
			}
			@Override
			public void onFinish() {
				// Re-enables the button and restores its label once the 60 s have elapsed.
				yzm_bt.setClickable(true);
				yzm_bt.setText("获取验证码");
			}
		};
		
	}
}
