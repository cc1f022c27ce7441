/*
 * Lists the announcements fetched from the server. onCreate sets up the header, then posts a
 * request with no body to announcement.php. The response handler turns each string in the aa array
 * into an AnnouncementBean, appends it to a list and binds that list to the ListView through an
 * AnnouncementAdapter.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalnovel.delivery.R;
import com.jalnovel.delivery.adapter.AnnouncementAdapter;
import com.jalnovel.delivery.entity.AnnouncementBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Setting_announcementActivity extends Activity{

	private ImageButton id_headerback;
	private TextView title_tv;
	private RequestQueue mQueue;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_announcement);
		//初始化Volley队列
		mQueue = Volley.newRequestQueue(this);
		id_headerback = (ImageButton) findViewById(R.id.id_headerback);
		title_tv = (TextView) findViewById(R.id.name_headerview);
		title_tv.setText(R.string.announcement);
		
		id_headerback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final ListView annmt_lv = (ListView) findViewById(R.id.annmt_lv);
		// Final so the response callback can append to it; the list lives only as long as this
		// screen.
		final List<AnnouncementBean> list = new ArrayList<AnnouncementBean> ();
		// The anonymous subclass overrides nothing, so the POST carries no parameters.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.freight.example/app/announcement.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject dataJson = new JSONObject(response);
                            JSONArray user = dataJson.getJSONArray("aa");
                            for(int i = 0; i < user.length(); i++) {
                                JSONObject json = user.getJSONObject(i);
                                String person = json.getString("announcement");
                                AnnouncementBean bean = new AnnouncementBean(person);
                                list.add(bean);
                                // A new adapter is built on every pass over the same growing list.
                                // For example, three announcements cause three setAdapter calls,
                                // the last one over all three. An empty array never sets an
                                // adapter, so the list stays blank.
                                annmt_lv.setAdapter(new AnnouncementAdapter(Setting_announcementActivity.this, list));
                            }
                        } catch (Exception e) {

                        }

                    }

                }, new Response.ErrorListener() {

            // Parse failures and network errors are both swallowed. A failed load therefore shows
            // either nothing or the entries added before the failure.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

        };
        mQueue.add(stringRequest);
		
	}
	
}
