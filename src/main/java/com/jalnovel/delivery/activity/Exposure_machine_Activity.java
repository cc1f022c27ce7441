/*
 * Shows the public complaint list. onCreate sends one POST to Constant.BGT through a Volley queue.
 * The response is read as a JSON object whose aa array holds entries with an lr string; each entry
 * becomes an Exposure_machineBean shown in one row. If parsing fails, the exception is printed; if
 * the network fails, nothing happens. In either case the list gets no adapter.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalnovel.delivery.Custom.Constant;
import com.jalnovel.delivery.R;
import com.jalnovel.delivery.entity.Exposure_machineBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 曝光台：公开的投诉
 */
public class Exposure_machine_Activity extends Activity {

	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exposure_machine_);
		mQueue = Volley.newRequestQueue(this);
		ImageButton id_headerback = (ImageButton) findViewById(R.id.id_headerback);
		TextView title_tv = (TextView) findViewById(R.id.name_headerview);
		title_tv.setText(R.string.title_activity_exposure_machine_);
		id_headerback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final ListView exposure_machine_lv = (ListView) findViewById(R.id.exposure_machine_lv);
		// Final so the response callback can fill it; it is filled once, when the response
		// arrives.
		final List<Exposure_machineBean> list = new ArrayList<Exposure_machineBean>();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.BGT,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// Expected shape: {"aa":[{"lr":"..."}, ...]}.
							JSONArray aa = new JSONObject(response).getJSONArray("aa");
							for (int i = 0; i < aa.length(); i++) {
								// A missing lr key throws and stops the loop, so the adapter is
								// never set.
								list.add(new Exposure_machineBean(aa.getJSONObject(i).getString("lr")));
							}
							// Volley delivers responses on the main thread, so the adapter can be
							// set here directly.
							exposure_machine_lv.setAdapter(new ArrayAdapter<Exposure_machineBean>(
									Exposure_machine_Activity.this, R.layout.exposure_machine_item, R.id.bgxq_tv, list) {
								@Override
								public View getView(int position, View convertView, ViewGroup parent) {
									View view = super.getView(position, convertView, parent);
									((TextView) view.findViewById(R.id.bgxq_tv)).setText(getItem(position).getLr());
									return view;
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		// The request starts once it is queued; the two listeners above receive its result.
		mQueue.add(stringRequest);
	}
}
