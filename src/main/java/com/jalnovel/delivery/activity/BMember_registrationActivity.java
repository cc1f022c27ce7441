/*
 * Second registration step: collects a contact name, contact phone, truck type, plate number and
 * SMS code, then registers and logs in. Account fields (contact_type, phone, password, region_et1)
 * arrive as extras on the launching intent and are merged with the typed values into one POST to
 * registration.php. When the reply's flag is "1", a second POST to land.php with the same phone
 * and password logs in, saves the returned name under "phone" and opens MainpagerActivity. The
 * code button posts the intent's phone to yz.php and locks itself for 60 seconds through
 * mCountDownTimer. Ticking the agreement checkbox swaps which continue button is shown.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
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
import com.jalnovel.delivery.adapter.SpinnerAdapter;
import com.jalnovel.delivery.group.MainApplication;
import com.jalnovel.delivery.util.CustomToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BMember_registrationActivity extends Activity {

    private ImageButton id_headerback;
    private TextView title_tv,userxy_tv;
    private EditText yam_et,phoneet,cph_et,verifyet;
    private CheckBox checkBoxbtn;
    private Button continuebtn,yzm_btn,continuebtn1;
    private Spinner spinner;
    /**
     * Assigned near the end of onCreate, after the code button's listener that uses it. This works
     * because clicks are dispatched only after onCreate returns.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Shared by the registration and login requests. The code button's handler replaces it with a
     * new queue, and later requests go through that one.
     */
    private RequestQueue mQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题　　　　　
        setContentView(R.layout.activity_bmember_registration);

        MainApplication.getInstance().addActivity(this);

        mQueue = Volley.newRequestQueue(this);

        id_headerback = (ImageButton) findViewById(R.id.id_headerback);
        title_tv = (TextView) findViewById(R.id.name_headerview);
        title_tv.setText(R.string.regpage_class_str);

        continuebtn = (Button) findViewById(R.id.continuebtn);
        yzm_btn = (Button) findViewById(R.id.yzm_btn);
        yam_et = (EditText) findViewById(R.id.yam_et);
        phoneet = (EditText) findViewById(R.id.phoneet);
        cph_et = (EditText) findViewById(R.id.cph_et);
        verifyet = (EditText) findViewById(R.id.verifyet);
        continuebtn1 = (Button) findViewById(R.id.continuebtn1);
        checkBoxbtn = (CheckBox) findViewById(R.id.checkBoxbtn);
        userxy_tv = (TextView) findViewById(R.id.userxy_tv);
        // Tapping the agreement text opens UserxyActivity on top of this screen; this screen stays
        // underneath.
        userxy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BMember_registrationActivity.this, UserxyActivity.class);
                startActivity(intent);
            }
        });

        //货车装载数据
        spinner = (Spinner) findViewById(R.id.spinner);
        // The position of each entry matters, because both click handlers use the spinner's
        // selected item as an index into this array.
        String[] items = new String[]{"前四后八低栏","前四后八高栏","四桥厢式车","四桥冷藏车","六桥半挂低栏","六桥半挂高栏","六桥高低板","其他"};

        SpinnerAdapter adapter = new SpinnerAdapter(this,items);
        spinner.setAdapter(adapter);

        checkBoxbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked shows continuebtn1 and hides continuebtn; checked does the reverse and
                // wires up the real submit handler.
                if (!checkBoxbtn.isChecked())
                {
                    continuebtn.setVisibility(View.GONE);
                    continuebtn1.setVisibility(View.VISIBLE);
                }
                else {
                    continuebtn.setVisibility(View.VISIBLE);
                    continuebtn1.setVisibility(View.GONE);

                    // Set each time the box becomes checked. setOnClickListener replaces the
                    // earlier listener, so only one submit handler is ever active.
                    continuebtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String lxrmc = yam_et.getText().toString();//联系人名称
                            final String phone = phoneet.getText().toString();//联系人电话
                            // The selected item is cast to int and used as an index into items.
                            // For example, index 2 sends the third entry as the car type.
                            final String spp = items[(int)spinner.getSelectedItem()];
                            final String cph = cph_et.getText().toString();
                            final String yzm = verifyet.getText().toString();

                            // The checks run in order and stop at the first empty field, which
                            // gets its own toast; no request goes out. For example, with the name
                            // filled and the phone empty, only the phone prompt appears.
                            if (lxrmc.equals(""))
                            {
                                CustomToast.showToast(BMember_registrationActivity.this, "请输入联系人名称",Toast.LENGTH_SHORT);
                            }
                            else if (phone.equals("")){
                                CustomToast.showToast(BMember_registrationActivity.this, "请输入联系人电话",Toast.LENGTH_SHORT);
                            }
                            else if (spp.equals(""))
                            {
                                CustomToast.showToast(BMember_registrationActivity.this, "请选择车型",Toast.LENGTH_SHORT);
                            }
                            else if (cph.equals("")){
                                CustomToast.showToast(BMember_registrationActivity.this, "请输入车牌号",Toast.LENGTH_SHORT);
                            }
                            else if (yzm.equals(""))
                            {
                                CustomToast.showToast(BMember_registrationActivity.this, "请输入验证码",Toast.LENGTH_SHORT);
                            }
                            else {
                                // Account data comes from the intent that opened this screen, not
                                // from fields on this page.
                                Intent it = getIntent();
                                final Map<String, String> map = new HashMap<String, String>();
                                map.put("contact_type",it.getStringExtra("contact_type"));
                                // name_phone is the account phone from the intent, while the phone
                                // typed here is sent separately as customer_contact.
                                map.put("name_phone",it.getStringExtra("phone"));
                                map.put("name_cipher",it.getStringExtra("password"));
                                map.put("contact_area",it.getStringExtra("region_et1"));
                                map.put("customer_user", lxrmc);
                                map.put("customer_contact",phone);
                                map.put("car_content",spp);
                                map.put("car_number",cph);
                                map.put("verification_code",yzm);

                                String url = "https://www.logistics.example/app/registration.php";

                                // The login request is chained inside this reply handler, so it is
                                // sent only after the server confirms registration.
                                StringRequest stringRequest1=new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String s) {
                                        try {
                                            JSONObject jsonObject= new JSONObject(s);
                                            // Any flag other than "1" shows the failure toast. A
                                            // reply without a flag throws JSONException, which is
                                            // printed, and no toast appears.
                                            if (jsonObject.getString("flag").equals("1"))
                                            {
                                                CustomToast.showToast(BMember_registrationActivity.this, "注册成功,将自动登录", Toast.LENGTH_SHORT);

                                                String url = "https://www.logistics.example/app/land.php";
                                                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String s) {
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(s);
                                                            // The reply's "name" value is what gets stored under
                                                            // the "phone" key.
                                                            String flag = jsonObject.getString("name");
                                                            // commit writes synchronously, so the value is
                                                            // stored before MainpagerActivity starts.
                                                            MainApplication.getInstance().getshare().edit().putString("phone", flag).commit();
                                                            CustomToast.showToast(BMember_registrationActivity.this, "登录成功", Toast.LENGTH_SHORT);
                                                            Intent intent = new Intent(BMember_registrationActivity.this,MainpagerActivity.class);
                                                            // Passes 0 as icontag to MainpagerActivity.
                                                            intent.putExtra("icontag",0);
                                                            startActivity(intent);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }, new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError volleyError) {

                                                    }
                                                }){
                                                    // Builds a fresh map on each call from the captured
                                                    // intent, logging in with the same phone and
                                                    // password sent in the registration request.
                                                    @Override
                                                    protected Map<String, String> getParams() throws AuthFailureError {
                                                        Map<String, String> map1 = new HashMap<String, String>();
                                                        map1.put("name_phone",it.getStringExtra("phone"));
                                                        map1.put("name_cipher",it.getStringExtra("password"));
                                                        return map1;
                                                    }
                                                };
                                                mQueue.add(stringRequest);
                                            }
                                            else
                                            {
                                                CustomToast.showToast(BMember_registrationActivity.this, "注册失败", Toast.LENGTH_SHORT);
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
                                        // Returns the map built when the button was tapped, so the
                                        // values are fixed at tap time.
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

        //点击获取验证码
        yzm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the name, phone, plate and car type before asking for a code. The code
                // field itself is not required here.
                if (!yam_et.getText().toString().equals("") && !phoneet.getText().toString().equals("") && !cph_et.getText().toString().equals("") && !items[(int)spinner.getSelectedItem()].equals(""))
                {
                    // Started before the request is queued, so the button locks at once whatever
                    // happens to the request.
                    mCountDownTimer.start();
                    mQueue = Volley.newRequestQueue(BMember_registrationActivity.this);
                    Intent it1 = getIntent();
                    final Map<String, String> map = new HashMap<String, String>();
                    // Sends the phone from the intent extras, not the number typed in phoneet.
                    map.put("dianhua",it1.getStringExtra("phone"));

                    String url = "https://www.logistics.example/app/yz.php";

                    // The reply is not read; the user only waits for the SMS.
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
                else
                {
                    CustomToast.showToast(BMember_registrationActivity.this, "请完善资料", Toast.LENGTH_SHORT);
                }

            }
        });

        //定时器
        mCountDownTimer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Repeated on every tick, which keeps the button disabled until onFinish.
                yzm_btn.setClickable(false);
                yzm_btn.setText(millisUntilFinished /1000 +"秒后点击");
            }

            @Override
            public void onFinish() {
                // Re-enables the button and restores its label so another code can be requested.
                yzm_btn.setClickable(true);
                yzm_btn.setText("获取验证码");
            }
        };


        id_headerback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
