/*
 * Shows the vehicle profile for the phone saved under the "login" preferences. onCreate posts that
 * phone to ainformation.php through Volley and fills four text views plus a route view from car
 * fields of the JSON reply. The route view shows a prompt to add a route when the server sends
 * null for pr_route. The header back button and the confirm button both close the screen.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.content.SharedPreferences;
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
import com.jalnovel.delivery.group.MainApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuserinfoActivity extends Activity {

    private ImageButton id_headerback;
    private Button qd_btn;
    private TextView title_tv,lxr_tv,zph_tv,cx_tv,dz_tv,zylx_tv;
    private RequestQueue mQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题　　　　　
        setContentView(R.layout.activity_buserinfo);

        MainApplication.getInstance().addActivity(this);

        mQueue = Volley.newRequestQueue(this);

        id_headerback = (ImageButton) findViewById(R.id.id_headerback);
        title_tv = (TextView) findViewById(R.id.name_headerview);
        title_tv.setText(R.string.userinfo);

        qd_btn = (Button) findViewById(R.id.qd_btn);

        lxr_tv = (TextView) findViewById(R.id.lxr_tv);
        zph_tv = (TextView) findViewById(R.id.zph_tv);
        cx_tv = (TextView) findViewById(R.id.cx_tv);
        dz_tv = (TextView) findViewById(R.id.dz_tv);
        zylx_tv = (TextView) findViewById(R.id.zylx_tv);

        SharedPreferences shared = getSharedPreferences("login", MODE_PRIVATE);
        // An empty default is posted as is when no phone has been saved.
        String phone = shared.getString("phone", "");

        final Map<String, String> map = new HashMap<String, String>();
        map.put("name_phone",phone);

        // Same endpoint as the customer profile screen; this screen reads the car_ and pr_route
        // keys of the reply.
        String url = "https://www.logistics.example/app/ainformation.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // All five values are read before any view is set. A missing key throws
                    // JSONException, and the catch leaves every view unchanged.
                    String lxr = jsonObject.getString("car_name");
                    String cph = jsonObject.getString("car_number");
                    String clms = jsonObject.getString("car_content");
                    String dz = jsonObject.getString("car_address");
                    String zylx = jsonObject.getString("pr_route");

                    // Android's getString turns a JSON null into the text "null", so comparing
                    // with that text catches a route the server left empty.
                    if (zylx.equals("null"))
                    {
                        zylx_tv.setText("暂时没有路线，请添加");
                    } else {
                        zylx_tv.setText(zylx);
                    }

                    lxr_tv.setText(lxr);
                    zph_tv.setText(cph);
                    cx_tv.setText(clms);
                    dz_tv.setText(dz);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            // Volley form-encodes the single name_phone entry as the POST body.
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

        // Confirm only closes the screen; nothing is sent.
        qd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
