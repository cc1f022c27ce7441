/*
 * Lets a new user choose which kind of account to register, and passes the details entered on the
 * previous screen on to the matching form. onCreate inflates the layout and registers the activity
 * with MainApplication. It then looks up the views in init and only afterwards wires them in
 * setListner, which needs those fields already filled. onClick copies phone, password,
 * confirm_password and region_et1 from the launching intent into a new intent, then adds a label
 * and a contact type.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnovel.delivery.R;
import com.jalnovel.delivery.group.MainApplication;

/**
 * 注册类型选择界面
 *
 */
public class RegistorActivity extends Activity implements OnClickListener {

	//定义控件
	private ImageButton id_headerback;
	private TextView xxb_tv; //信息部注册按钮
	private TextView tv_cz; //车主注册按钮
	private TextView title_tv;	//标题
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_registor_class);
		//添加Activity到Application组件，以便全局退出相关
		MainApplication.getInstance().addActivity(this);
		//初始化控件
		init();
		// 设置按键点击监听
		setListner();
	}
	
	// 设置按键点击监听
	private void setListner() {
		// The header title is set here rather than in init, so this method relies on init having
		// run first.
		title_tv.setText(R.string.regpage_class_str);
		xxb_tv.setOnClickListener(this);
		tv_cz.setOnClickListener(this);
		id_headerback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 初始化控件
	private void init() {
		id_headerback = (ImageButton) findViewById(R.id.id_headerback);
		title_tv = (TextView) findViewById(R.id.name_headerview);
		xxb_tv = (TextView) findViewById(R.id.tv_xxb);
		tv_cz = (TextView) findViewById(R.id.tv_cz);
		
	}

	@Override
	public void onClick(View v) {
		
    	// The launching intent is read on every click; an extra that is absent comes back as null
    	// and is passed along unchanged.
    	Intent inten = getIntent();
		switch(v.getId()) {
		//信息部注册
		case R.id.tv_xxb:
			Intent intent = new Intent(this, AMember_registrationActivity.class);
            intent.putExtra("phone",inten.getStringExtra("phone"));
            intent.putExtra("password",inten.getStringExtra("password"));
            intent.putExtra("confirm_password",inten.getStringExtra("confirm_password"));
            intent.putExtra("region_et1",inten.getStringExtra("region_et1"));
            intent.putExtra("cassification","信息部");
            // contact_type "1" goes with the information-department form and "2" with the
            // car-owner branch below, so both forms receive the same four fields and differ only
            // in these two extras.
            intent.putExtra("contact_type", "1");
            startActivity(intent);
			break;
		//车主注册
		case R.id.tv_cz:
			Intent intent2 = new Intent(this, BMember_registrationActivity.class);
            intent2.putExtra("phone",inten.getStringExtra("phone"));
            intent2.putExtra("password",inten.getStringExtra("password"));
            intent2.putExtra("confirm_password",inten.getStringExtra("confirm_password"));
            intent2.putExtra("region_et1",inten.getStringExtra("region_et1"));
            intent2.putExtra("cassification","车主");
            intent2.putExtra("contact_type", "2");
            startActivity(intent2);
			break;
		}
		
	}

}
