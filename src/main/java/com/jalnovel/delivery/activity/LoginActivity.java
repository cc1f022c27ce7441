/*
 * Logs a user in by posting phone and password and then routing on the server's reply. onCreate
 * binds the views and sets the listeners. It then refills both fields from this activity's own
 * preferences, which rememberPwd saves after a successful login. The single onClick dispatches
 * login, registration and forgot-password by view id. A successful login opens MainpagerActivity
 * with an icontag chosen by the account type, while other flags produce a toast or a dialog.
 * Pressing back asks MainApplication to exit the app.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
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
import com.jalnovel.delivery.group.MainApplication;
import com.jalnovel.delivery.util.CustomToast;
import com.jalnovel.delivery.util.Utils;
import com.jalnovel.delivery.view.ClearEdit;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends Activity implements OnClickListener {
	private ClearEdit countNum, psw; // 账号、密码
	private Button btLand; // 登录按钮
	private Toast mToast;
	private TextView registorC, forgetP; // 注册用户，忘记密码
	//请求对象
	private RequestQueue mQueue;
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {      //按下的如果是BACK
        	// Back calls MainApplication's AppExit before the default handling runs, rather than
        	// only closing this screen.
        	MainApplication.getInstance().AppExit();
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		MainApplication.getInstance().addActivity(this);
		mQueue=Volley.newRequestQueue(this);
		// Allows the Umeng update check on any network, not only on Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		initView();
		// setListeners and readUserInfo come after initView because both use the views it binds.
		setListeners();
		// 读取登录信息
		readUserInfo();
	}

	private void initView() {
		// 控件初始化
		countNum = (ClearEdit) findViewById(R.id.landing_edittext_account);
		psw = (ClearEdit) findViewById(R.id.landing_edittext_password);
		btLand = (Button) findViewById(R.id.landing_but_landing);
		registorC = (TextView) findViewById(R.id.landing_text_registor);
		forgetP = (TextView) findViewById(R.id.landing_text_forgetpsw);
		countNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit to the account field wipes the password, including the setText in
				// readUserInfo. This way a remembered password is not left paired with a different
				// account.
				psw.setText("");
			}
		});

	}

	private void setListeners() {
		// 设置监听器
		btLand.setOnClickListener(this);
		registorC.setOnClickListener(this);
		forgetP.setOnClickListener(this);
		countNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				// Returning false leaves the default handling of the keyboard action in place.
				return false;
			}
		});
	}

	// 读取Preferences里的用户信息。用户名和密码
	private void readUserInfo() {
		// 读取Preferences
		SharedPreferences remdname = getPreferences(MODE_PRIVATE);
		// Both keys default to empty, so a first launch shows blank fields.
		String phone_str = remdname.getString("phone", "");// 用户名读取
		String pwd_str = remdname.getString("password", "");// 密码读取
		// The account must be set before the password. Setting the account fires the watcher that
		// clears psw, and setting psw afterwards puts the saved password back.
		countNum.setText(phone_str);
		psw.setText(pwd_str);
	}

	// 点击处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.landing_but_landing: // 登录
			// The whole login branch is skipped when Utils.isFastClick() returns true.
			if (!Utils.isFastClick()) {
				// 判断
				if (TextUtils.isEmpty(countNum.getText())) {
					countNum.setShakeAnimation();
					showToast("用户名不能为空");
				} else if (TextUtils.isEmpty(psw.getText())) {
					psw.setShakeAnimation();
					showToast("密码不能为空");
				} else {
					final String zhanghao=countNum.getText().toString();
					final String mima=psw.getText().toString();
				
					final Map<String, String> map = new HashMap<String, String>();
					map.put("name_phone", zhanghao);	
					map.put("name_cipher", mima);	
					StringRequest stringRequest1 = new StringRequest(Method.POST, "https://www.freight-app.example/app/land.php", new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									try {
										JSONObject jsonObject=new JSONObject(response);
										// flag is read first, so a reply without it throws
										// JSONException before name is stored or any message is
										// shown. The exception is only printed.
										String flag=jsonObject.getString("flag");
										
										// When the reply carries name, that name is stored under
										// the "phone" key in MainApplication's preferences, along
										// with the typed password. This happens for any flag
										// value, before flag is checked.
										if(jsonObject.has("name")){
											String name=jsonObject.getString("name");
											MainApplication.getInstance().getshare().edit().putString("phone", name).commit();
											MainApplication.getInstance().getshare().edit().putString("password", mima).commit();
										}
										// Success needs flag 1 and a na_leix of 1 or 2. Type 1
										// opens MainpagerActivity with icontag 1, and type 2 opens
										// it with icontag 0. Any other or missing na_leix shows
										// nothing and does not save the credentials.
										if(flag.equals("1")){
											if(jsonObject.has("na_leix")){
												String neixing=jsonObject.getString("na_leix");
												if(neixing.equals("1")){
													// rememberPwd reads the fields as they are when the
													// reply arrives, not the values captured when the
													// request was sent.
													rememberPwd();
													CustomToast.showToast(LoginActivity.this, "登录成功",Toast.LENGTH_SHORT);
													Intent intent=new Intent(LoginActivity.this,MainpagerActivity.class);
													intent.putExtra("icontag", 1);
													startActivity(intent);
												}else if(neixing.equals("2")){
													rememberPwd();
													CustomToast.showToast(LoginActivity.this, "登录成功",Toast.LENGTH_SHORT);
													Intent intent=new Intent(LoginActivity.this,MainpagerActivity.class);
													intent.putExtra("icontag", 0);
													startActivity(intent);
												}
											}
										}else if(flag.equals("0")){
											CustomToast.showToast(LoginActivity.this, "密码错误",Toast.LENGTH_SHORT);
										}else if(flag.equals("2")){
											CustomToast.showToast(LoginActivity.this, "手机号错误",Toast.LENGTH_SHORT);
										}else if(flag.equals("3")){
											// Flags 3 and 4 show the same dialog, whose OK button
											// has no listener and only dismisses it. Any flag
											// outside 0 to 4 produces no message at all.
											Builder builder=new AlertDialog.Builder(LoginActivity.this);
											builder.setTitle("提示");
											builder.setPositiveButton("确定",null);
											builder.setIcon(R.drawable.ic_launcher);
											builder.setMessage("您的使用期限已到期，如继续使用请联系客服，客服QQ：10000000");
											builder.show();
										}else if(flag.equals("4")){
											Builder builder=new AlertDialog.Builder(LoginActivity.this);
											builder.setTitle("提示");
											builder.setPositiveButton("确定",null);
											builder.setIcon(R.drawable.ic_launcher);
											builder.setMessage("您的使用期限已到期，如继续使用请联系客服，客服QQ：10000000");
											builder.show();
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
			break;
		case R.id.landing_text_registor: // 注册
			// Registration starts at CitiesActivity rather than on a form in this screen.
			Intent i = new Intent(this, CitiesActivity.class);
			startActivity(i);
			break;
		case R.id.landing_text_forgetpsw: // 忘记密码
			Intent intent=new Intent(this,FTPasswordActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 保存用户信息到preferences
	 * 登录
	 */
	protected void rememberPwd() {
		// getPreferences gives a file private to this activity, and it is the same store that
		// readUserInfo reads on the next launch.
		SharedPreferences remdname = getPreferences(MODE_PRIVATE);
		Editor editor = remdname.edit();
		editor.putString("phone", countNum.getText().toString());// 用户登录名
		editor.putString("password", psw.getText().toString());// 登录密码
		editor.commit();
	}

	private void showToast(String msg) {
		// A single Toast is reused, so a new message replaces the one on screen instead of
		// queueing behind it.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
}
