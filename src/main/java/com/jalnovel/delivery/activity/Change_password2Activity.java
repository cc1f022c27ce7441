/*
 * Final step of a password change: shows which phone will receive the SMS code, lets the user
 * request that code, and submits the change. The phone comes from the "login" preferences and is
 * captured by both button handlers. The code button posts it to yz.php and locks itself for 60
 * seconds through mCountDownTimer. The submit button posts the phone, the launching intent's jmm
 * and xmm extras, the typed code and state "1" to revisio.php, then shows a success or failure
 * toast based on the reply's flag.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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
import com.jalnovel.delivery.util.CustomToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Change_password2Activity extends Activity {

    private ImageButton id_headerback;
    private TextView title_tv,pevc_tv;
    private Button qd_btn, yzm_btn;
    private EditText verification_code;
    /**
     * Assigned after the code button's listener is set. Clicks arrive only after onCreate returns,
     * so the timer exists by the time that handler runs.
     */
    private CountDownTimer mCountDownTimer;
    private RequestQueue mQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题　　　　　
        setContentView(R.layout.activity_change_password2);

        mQueue = Volley.newRequestQueue(this);

        id_headerback = (ImageButton) findViewById(R.id.id_headerback);
        title_tv = (TextView) findViewById(R.id.name_headerview);
        title_tv.setText(R.string.change_password);
        pevc_tv = (TextView) findViewById(R.id.pevc_tv);

        qd_btn = (Button) findViewById(R.id.qd_btn);
        yzm_btn = (Button) findViewById(R.id.yzm_btn);
        verification_code = (EditText) findViewById(R.id.verification_code);

        SharedPreferences shared = getSharedPreferences("login", MODE_PRIVATE);
        // Declared final so both anonymous click handlers can capture it. With no saved phone it
        // is "", and both requests send an empty value.
        final String phone = shared.getString("phone", "");

        // Tells the user which number the code goes to, using the same value the requests send.
        pevc_tv.setText("请输入手机号码"+phone+"收到的短信验证码");

        //验证码按钮
        yzm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Started before queuing, so the button locks even if the request fails.
                mCountDownTimer.start();

                final Map<String, String> map = new HashMap<String, String>();
                map.put("dianhua",phone);

                String url = "https://www.logistics.example/app/yz.php";

                // The reply is ignored; success is seen only by receiving the SMS.
                StringRequest stringRequest1=new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return map;
                    }
                };
                mQueue.add(stringRequest1);

            }
        });

        //定时器
        mCountDownTimer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Disabled on every tick until onFinish re-enables it, which blocks repeat code
                // requests.
                yzm_btn.setClickable(false);
                yzm_btn.setText(millisUntilFinished /1000 +"秒后点击");
            }

            @Override
            public void onFinish() {
                yzm_btn.setClickable(true);
                yzm_btn.setText("获取验证码");
            }
        };

        //提交按钮
        qd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jmm and xmm are read from the intent that opened this screen, so the previous
                // step must supply them.
                final Intent intent=getIntent();

                final Map<String, String> map = new HashMap<String, String>();
                map.put("name_phone",phone);
                map.put("name_cipher",intent.getStringExtra("jmm"));
                map.put("name_ciphers",intent.getStringExtra("xmm"));
                // The code is sent exactly as typed; the server's flag decides whether it is
                // accepted.
                map.put("verification_code",verification_code.getText().toString());
                map.put("state","1");

                String url = "https://www.logistics.example/app/revisio.php";

                StringRequest stringRequest1=new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only a flag of exactly "1" counts as success. A reply without a flag
                            // throws JSONException, which is printed, and no toast appears.
                            if (jsonObject.getString("flag").equals("1"))
                            {
                                CustomToast.showToast(Change_password2Activity.this, "修改成功", Toast.LENGTH_SHORT);
                            }
                            else
                            {
                                CustomToast.showToast(Change_password2Activity.this,"修改失败",Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return map;
                    }
                };
                mQueue.add(stringRequest1);
            }
        });



        // Closes only this screen; a code request already queued still completes.
        id_headerback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
