/*
 * Loads one record's details from a server and lets the user follow that record or dial its phone
 * number. onCreate sends a POST whose only parameter is the "name" intent extra. The nested JSON
 * reply fills the text views and stores the phone number in the field the dial listener reads. The
 * follow button posts the stored login phone, the displayed phone and a state flag, then shows a
 * toast chosen by the returned flag. Both requests share one Volley queue, and their replies
 * arrive asynchronously on the main thread.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalnovel.delivery.R;
import com.jalnovel.delivery.adapter.SdetailsAdapter;
import com.jalnovel.delivery.textview.XRTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessagePartDetailsActivity extends Activity {

	private ImageButton id_headerback;
	private TextView title_tv;
	private TextView cfd_tv;
	private TextView mdd_tv;
	private XRTextView sm_tv;
	private TextView time_tv;
	private TextView mc_tv;
	private TextView dz_tv;
	private TextView lxr_tv;
	private TextView phone_tv;
	private TextView fins_tv;
	private Button continuebtn;
	/**
	 * Set only inside the details response handler, so the dial listener sees it only after that
	 * reply has been parsed.
	 */
	private String phone;
	private SdetailsAdapter adapter;
	/**
	 * Shared by the details request and every follow request.
	 */
	private RequestQueue mQueue;
	private TextView lx_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mQueue = Volley.newRequestQueue(MessagePartDetailsActivity.this);
		setContentView(R.layout.activity_message_part_details);
		
		id_headerback = (ImageButton) findViewById(R.id.id_headerback);
		title_tv = (TextView) findViewById(R.id.name_headerview);
		title_tv.setText("信息部详情");
		id_headerback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		cfd_tv = (TextView) findViewById(R.id.cfd_tv);
		mdd_tv = (TextView) findViewById(R.id.mdd_tv);
		sm_tv = (XRTextView) findViewById(R.id.sm_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		mc_tv = (TextView) findViewById(R.id.mc_tv);
		dz_tv = (TextView) findViewById(R.id.dz_tv);
		lxr_tv = (TextView) findViewById(R.id.lxr_tv);
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		fins_tv = (TextView) findViewById(R.id.fins_tv);
		continuebtn = (Button) findViewById(R.id.continuebtn);
		
		// Declared final so the anonymous request's getParams can return it; Volley form-encodes
		// it as the POST body.
		final Map<String,String> map = new HashMap<String,String>();
		
		lx_tv = (TextView) findViewById(R.id.lx_lv);
		map.put("name_phone",getIntent().getStringExtra("name"));
		StringRequest stringRequest=new StringRequest(Method.POST,
				"https://api.delivery.example/app/xxbxq.php",new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							// The "b" value is read as a string and parsed again as a second JSON
							// object, so the reply nests an object (or its JSON text) under "b".
							String data = object.getString("b");
							JSONObject object2 = new JSONObject(data);
							String cfd = object2.getString("address");
							String mdd = object2.getString("addres");
							String sm = object2.getString("explain");
							String time = object2.getString("sh_time");
							String mc = object2.getString("enterprise");
							String dz = object2.getString("aaddress");
							String lxr = object2.getString("user");
							phone = object2.getString("phone");
							String fins = object2.getString("fs");
							// The two type parts are joined with no separator, for example "a" and
							// "b" give "ab".
							String lx = object2.getString("lx1")+object2.getString("lx2");
							
							lx_tv.setText(lx);
							// org.json's getString returns the text "null" for a JSON null, so
							// this comparison catches server nulls and shows a blank space
							// instead.
							if(cfd.equals("null")){
								cfd_tv.setText(" ");
							}else {
								cfd_tv.setText(cfd);
							}
							
							if(mdd.equals("null")){
								mdd_tv.setText(" ");
							}else {
								mdd_tv.setText(mdd);
							}
							
							if(sm.equals("null")){
								sm_tv.setText("该信息部暂时没发布货源！");
							}else {
								sm_tv.setText(sm);
							}
							
							if (time.equals("null")) {
								time_tv.setText(" ");
							} else {
								time_tv.setText(time);
							}
							
							// These five values have no "null" check, so a JSON null shows as the
							// literal text "null".
							mc_tv.setText(mc);
							dz_tv.setText(dz);
							lxr_tv.setText(lxr);
							phone_tv.setText(phone);
							fins_tv.setText(fins);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			}

		};
		mQueue.add(stringRequest);
		
		
		continuebtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// A new map on each click, shadowing the outer map, so repeated clicks never share
				// parameters.
				final Map<String,String>map = new HashMap<String,String>();
				
				SharedPreferences sp=getSharedPreferences("login",Activity.MODE_PRIVATE);
				// Falls back to an empty string when no login phone has been saved.
				String phoneno = sp.getString("phone", "");
				
				map.put("state", "1");
				map.put("name_phone", phoneno);
				// Reads the displayed text rather than the phone field, so a click before the
				// details arrive sends the layout's default text.
				map.put("name_phones", phone_tv.getText().toString());
				StringRequest stringRequest=new StringRequest(Method.POST,
						"https://api.delivery.example/app/guanzhu.php",new Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
									JSONObject object=new JSONObject(response);
									String str=object.getString("flag");
									// Only flags "0", "1" and "2" produce a toast; any other value
									// shows nothing.
									if(str.equals("0")){
										Toast.makeText(MessagePartDetailsActivity.this,"关注失败",Toast.LENGTH_SHORT).show();
									}else if (str.equals("1")) {
										Toast.makeText(MessagePartDetailsActivity.this,"关注成功",Toast.LENGTH_SHORT).show();
									}else if (str.equals("2")) {
										Toast.makeText(MessagePartDetailsActivity.this,"该信息部已关注",Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						}) {
					protected Map<String, String> getParams() throws AuthFailureError {
						return map;
					}

				};
				mQueue.add(stringRequest);
				}
		});
		
		phone_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntentDial = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:"+phone));
				// Starts the dialer in a new task.
				myIntentDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(myIntentDial);
			}
		});
	}
	
}
