/*
 * Shows the details of one shipping listing and lets the viewer follow its publisher or dial their
 * number. onCreate binds the views, then posts the logged-in phone, the listing number and the two
 * addresses from the launching intent to shopping.php. The response handler fills every text view
 * and stores the contact number in the phone field. The follow button is shown unless the intent's
 * tage extra is "0", and it posts to guanzhu.php using the number currently displayed. Tapping the
 * phone view opens the dialer with the stored number, so both actions depend on the detail
 * response having arrived.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.content.Context;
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalnovel.delivery.R;
import com.jalnovel.delivery.adapter.SdetailsAdapter;
import com.jalnovel.delivery.group.MainApplication;
import com.jalnovel.delivery.textview.XRTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdetailsActivity extends Activity{

	private ImageButton id_headerback;
	private TextView title_tv; 
	private TextView lx_tv;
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
	private RequestQueue mQueue;
	/**
	 * Set only inside the detail response handler; the dial listener reads it when clicked, not
	 * when the listener is created.
	 */
	private String phone;
	private SdetailsAdapter adapter;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sdetails);
		//Volley请求队列
		mQueue = Volley.newRequestQueue(this);
		id_headerback = (ImageButton) findViewById(R.id.id_headerback);
		title_tv = (TextView) findViewById(R.id.name_headerview);
		title_tv.setText(R.string.sdetails);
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
		// Holds the POST parameters of the detail request; it is final so the anonymous request
		// below can return it from getParams.
		final Map<String, String> map = new HashMap<String, String>();
		lx_tv = (TextView) findViewById(R.id.lx_tv);
		//获取Intent
		final Intent intent = getIntent();
		//tage为"0"时隐藏关注按钮
		if(intent.getStringExtra("tage").equals("0")) {
			 continuebtn.setVisibility(View.GONE);
		} else {
			continuebtn.setVisibility(View.VISIBLE);
			continuebtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A fresh map per click, separate from the detail map, so repeated follow
					// presses never mix parameters.
					final Map<String, String> map = new HashMap<String, String>();
					// name_phone is the logged-in user's number from the login preferences, or an
					// empty string if none is stored. name_phones is the publisher number shown in
					// phone_tv, which still holds its starting text until the detail response
					// lands.
					SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
                    String phone = sp.getString("phone", "");
                    map.put("state", "1");
                    map.put("name_phone", phone);
                    map.put("name_phones", phone_tv.getText().toString());
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.freight.example/app/guanzhu.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject dataJson = new JSONObject(response);
                                        
                                        // flag "0" means failure, "1" success and "2" already
                                        // followed. Any other value shows nothing, and a missing
                                        // flag or unparsable JSON is only printed.
                                        String flag = dataJson.getString("flag");

                                    	if(flag.equals("0")) {
                                    		Toast.makeText(SdetailsActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
                                    	} else if(flag.equals("1")) {
                                    		Toast.makeText(SdetailsActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                                    	} else if(flag.equals("2")) {
                                            Toast.makeText(SdetailsActivity.this, "该信息部已关注", Toast.LENGTH_SHORT).show();
                                    	}

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            }, new Response.ErrorListener() {

                        // Network failures are ignored, so the user gets no message when the
                        // follow request fails.
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams()
                                throws AuthFailureError {

                            return map;
                        }

                    };
                    mQueue.add(stringRequest);
				}
			});
		}
		// SharedPreferences are per application, so reading "login" through MainApplication gives
		// the same values as the activity's own context.
		SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE);
		//获取登录账号
		String phone1 = sp.getString("phone", "");
		//添加Map数据
		map.put("dh", phone1);
        // The intent's cfd and mdd extras are sent as sh_address and sh_addres, the same keys
        // whose response values later fill cfd_tv and mdd_tv.
        map.put("sh_number", intent.getStringExtra("sh_number"));
        map.put("sh_address", intent.getStringExtra("cfd"));
        map.put("sh_addres", intent.getStringExtra("mdd"));
        map.put("state", "1");
        //发送网络请求
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.freight.example/app/shopping.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject dataJson = new JSONObject(response);
                            // Each element of the aa array overwrites the same views, so with
                            // several entries only the last one stays on screen; an empty array
                            // leaves the views untouched.
                            JSONArray user = dataJson.getJSONArray("aa");
                            for(int i = 0; i < user.length(); i++) {
                            	JSONObject json = user.getJSONObject(i);
                            	String cfd = json.getString("sh_address");
                            	String mdd = json.getString("sh_addres");
                                String sm = json.getString("sh_explain");
                                String time = json.getString("sh_time");
                                String mc = json.getString("customer_enterprise");
                                String dz = json.getString("customer_address");
                                String lxr = json.getString("customer_user");
                                phone = json.getString("name_phone");
                                String fins = json.getString("fs");
                                // lx1 and lx2 are joined with no separator, for example "A" and
                                // "B" become "AB".
                                String lx = json.getString("lx1") + json.getString("lx2");
                            	lx_tv.setText(lx);
                                cfd_tv.setText(cfd);
                            	mdd_tv.setText(mdd);
                                sm_tv.setText(sm);
                                time_tv.setText(time);
                                mc_tv.setText(mc);
                                dz_tv.setText(dz);
                                lxr_tv.setText(lxr);
                                phone_tv.setText(phone);
                                fins_tv.setText(fins);
                            }
                        } catch (Exception e) {
                            // All keys are read before any setText call, so an element missing a
                            // key stops the loop and leaves whatever earlier elements had already
                            // displayed.
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                return map;
            }

        };
        mQueue.add(stringRequest);
        
        phone_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in, and the user still
				// places the call. The number is the phone field, so it reflects the last detail
				// response.
				Intent intent = new Intent(Intent.ACTION_DIAL, 
	              	      Uri.parse("tel:" + phone));
	                	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                	    startActivity(intent);			
			}
		});

		id_headerback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
	}
}
