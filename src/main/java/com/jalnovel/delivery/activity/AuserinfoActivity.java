/*
 * Shows the profile for the phone number saved under the "login" preferences. onCreate reads that
 * phone, posts it to ainformation.php through a Volley queue, and fills five text views from
 * string fields of the JSON reply. Once the data is shown, tapping the other-contact field opens
 * the phone dialer with that text. The header back button and the confirm button both just close
 * the screen.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalnovel.delivery.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuserinfoActivity extends Activity {

    private ImageButton id_headerback;
    private Button qd_btn;
    private TextView title_tv,qimc_id,lxr_tv,dz_tv,qtlxfs_tv,zylx_tv;
    /**
     * Created once in onCreate and used for the single profile request this screen sends.
     */
    private RequestQueue mQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题　　　　　
        setContentView(R.layout.activity_userinfo);

        mQueue = Volley.newRequestQueue(this);

        id_headerback = (ImageButton) findViewById(R.id.id_headerback);
        title_tv = (TextView) findViewById(R.id.name_headerview);
        title_tv.setText(R.string.userinfo);

        lxr_tv = (TextView) findViewById(R.id.lxr_tv);
        dz_tv = (TextView) findViewById(R.id.dz_tv);
        qtlxfs_tv = (TextView) findViewById(R.id.qtlxfs_tv);
        qimc_id = (TextView) findViewById(R.id.qimc_id);
        zylx_tv = (TextView) findViewById(R.id.zylx_tv);

        qd_btn = (Button) findViewById(R.id.qd_btn);

        // If no phone was ever saved, the default "" is posted as name_phone and the server
        // decides what to return.
        SharedPreferences shared = getSharedPreferences("login", MODE_PRIVATE);
        String phone = shared.getString("phone", "");

        final Map<String, String> map = new HashMap<String, String>();
        map.put("name_phone",phone);

        String url = "https://www.logistics.example/app/ainformation.php";

        // Volley delivers onResponse on the main thread, so the text views can be set directly
        // inside it.
        StringRequest stringRequest=new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // All five getString calls run before any setText. If one key is missing,
                    // JSONException skips the rest of the block, so no view is filled and no dial
                    // listener is attached.
                    JSONObject jsonObject=new JSONObject(s);
                    String qymc = jsonObject.getString("customer_enterprise");
                    String lxr = jsonObject.getString("customer_user");
                    String dz = jsonObject.getString("customer_address");
                    String qtlxfs = jsonObject.getString("customer_contact");
                    String zylx = jsonObject.getString("contact_line");

                    qimc_id.setText(qymc);
                    qtlxfs_tv.setText(qtlxfs);
                    lxr_tv.setText(lxr);
                    dz_tv.setText(dz);
                    zylx_tv.setText(zylx);

                    // Attached only after a reply parses, so before that a tap on this field does
                    // nothing from this code.
                    qtlxfs_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the view's text at tap time, so the dialer gets whatever the
                            // reply put there, prefixed with "tel:".
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+qtlxfs_tv.getText().toString()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        })
        {
            // Volley calls getParams when it builds the POST body, and form-encodes the single
            // name_phone entry.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };

        mQueue.add(stringRequest);

        id_headerback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The confirm button does the same as the back button; neither sends anything.
        qd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
