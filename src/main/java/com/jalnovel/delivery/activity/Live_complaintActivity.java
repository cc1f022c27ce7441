/*
 * Lets the logged-in user file a complaint against another user's phone number. On submit it
 * requires that number and turns the checked radio option into the complaint text: three options
 * map to fixed texts and the fourth uses the free-text field. It then posts the complaint together
 * with the user's own phone number, read from the login preferences. A reply with flag 1 shows a
 * toast and closes the screen, and the back arrow also closes it.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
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
import com.jalnovel.delivery.util.CustomToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Live_complaintActivity extends Activity{
	private ImageButton id_headerback;
	private TextView title_tv,tousu_et;
	private Button tj_btn;
	private RadioButton radioMale,radioqt,radioFemale,radioTd;
	/**
	 * Holds the text sent as su_suggestions. It lives across clicks rather than being reset for
	 * each submission.
	 */
	private String tousu="";
	private EditText btsphone_et;
	//请求对象
	private RequestQueue mQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_live_complaint);
		mQueue=Volley.newRequestQueue(this);
		id_headerback=(ImageButton)findViewById(R.id.id_headerback);
		title_tv=(TextView)findViewById(R.id.name_headerview);
		title_tv.setText(R.string.complaint);
		tj_btn=(Button)findViewById(R.id.tj_btn);
		radioMale=(RadioButton)findViewById(R.id.radioMale);
		radioTd=(RadioButton)findViewById(R.id.radioTd);
		radioFemale=(RadioButton)findViewById(R.id.radioFemale);
		radioqt=(RadioButton)findViewById(R.id.radioqt);
		tousu_et=(TextView)findViewById(R.id.tousu_et);
		btsphone_et=(EditText)findViewById(R.id.btsphone_et);
		tj_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(btsphone_et.getText().toString().equals("")){
					CustomToast.showToast(Live_complaintActivity.this, "请填写投诉用户号码",Toast.LENGTH_SHORT);
				}else{
					// The first checked button in this order wins. If none is checked, tousu keeps
					// its previous value, which is the empty string until a submission has set it.
					if(radioMale.isChecked()){
						tousu="服务态度差，有问题不解决";
					}else if(radioTd.isChecked()){
						tousu="打电话有货，到达现场没货，放空";
					}else if(radioFemale.isChecked()){
						tousu="坑蒙拐骗，诈骗钱财";
					}else if(radioqt.isChecked()){
						tousu=tousu_et.getText().toString();
					}
					final Map<String, String> map = new HashMap<String, String>();
					// Reads the user's own phone from the private "login" preferences file,
					// falling back to an empty string when nothing is stored there.
					SharedPreferences share=getSharedPreferences("login", MODE_PRIVATE);
					String phone=share.getString("phone", "");
					map.put("name_phone", phone);	
					map.put("name_phones", btsphone_et.getText().toString());	
					map.put("su_suggestions", tousu);	
					StringRequest stringRequest1 = new StringRequest(Method.POST, "https://www.freight-app.example/app/complaint.php", new Response.Listener<String>() {
						@Override
								public void onResponse(String response) {
									try {
										JSONObject jsonObject=new JSONObject(response);
										// A missing flag or a reply that is not JSON throws
										// JSONException, which is only printed.
										String flag=jsonObject.getString("flag");
										//判断是否提交成功
										if(flag.equals("1")){
											CustomToast.showToast(Live_complaintActivity.this, "提交成功",Toast.LENGTH_SHORT);
											// finish() runs only on success, so a failed
											// submission leaves the form filled for another try.
											finish();
										}else{
											CustomToast.showToast(Live_complaintActivity.this, "提交失败",Toast.LENGTH_SHORT);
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
