/*
 * Feedback form that sends either one of two canned complaints or the user's own text, together
 * with the logged-in phone number, to suggestion.php. The login phone is read once in onCreate.
 * Each press of the submit button picks the text from whichever radio button is checked, builds a
 * new parameter map and queues a POST. The screen closes only when the server answers with flag
 * "1".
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
import com.android.volley.Request;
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

public class SuggestActivity extends Activity {

	private View id_headerback;
	private TextView title_tv;
	private RadioButton radioMale;
	private RadioButton radioFemale;
	private RadioButton radioqt;
	private EditText yj_et;
	private Button jy_bt;
	private RequestQueue mQueue;
	/**
	 * Keeps the last chosen text between clicks; it starts empty.
	 */
	private String jianyi = "";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_suggest);
		//初始化Volley队列
		mQueue = Volley.newRequestQueue(this);
		id_headerback = (ImageButton) findViewById(R.id.id_headerback);
		title_tv = (TextView) findViewById(R.id.name_headerview);
		title_tv.setText(R.string.suggest);
		radioMale = (RadioButton) findViewById(R.id.radioMale);
		radioFemale = (RadioButton) findViewById(R.id.radioFemale);
		radioqt = (RadioButton) findViewById(R.id.radioqt);
		yj_et = (EditText) findViewById(R.id.yj_et);
		jy_bt = (Button) findViewById(R.id.jy_bt);
		SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
		// Read once when the screen opens; without a stored login this is an empty string, which
		// is still sent as name_phone.
		final String phone = sp.getString("phone", "");
		
		jy_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The radio checks run in order. If none is checked, jianyi keeps its previous
				// value, so a first press with nothing selected sends an empty suggestion. For the
				// third option the edit text is sent as typed, even when blank.
				if(radioMale.isChecked()) {
					jianyi = "该软件界面有待改进，使用不方便";
				} else if(radioFemale.isChecked()) {
					jianyi = "功能不齐全，应该增加功能";
				} else if(radioqt.isChecked()) {
					jianyi = yj_et.getText().toString();
				}
				// Built per click and final so getParams can hand it to Volley when the request
				// runs.
				final Map<String, String> map = new HashMap<String, String>();
				map.put("su_suggestion",jianyi);
				map.put("name_phone",phone);
				 StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.freight.example/app/suggestion.php",
			                new Response.Listener<String>() {
			                    @Override
			                    public void onResponse(String response) {
			                        try {
			                            // 解析返回标识
			                            JSONObject dataJson = new JSONObject(response);
			                            String flag = dataJson.getString("flag");
			                            // Any flag other than "1" counts as failure and leaves the
			                            // form open for another try.
			                            if(flag.equals("1")) {
			                            	CustomToast.showToast(SuggestActivity.this, "提交成功", Toast.LENGTH_SHORT);
			                            	finish();
			                            } else {
			                            	CustomToast.showToast(SuggestActivity.this, "提交失败", Toast.LENGTH_SHORT);
			                            }

			                        } catch (JSONException e) {
			                            // Only JSON errors are caught; a response without a flag
			                            // key ends here too and shows no message.
			                            e.printStackTrace();
			                        }

			                    }

			                }, new Response.ErrorListener() {

			            // Network errors are ignored, so the user gets no feedback when the
			            // request itself fails.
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
		
		id_headerback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
}
