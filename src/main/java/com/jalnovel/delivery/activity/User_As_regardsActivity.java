package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnovel.delivery.R;

/**
 * 关于界面
 *
 */
public class User_As_regardsActivity extends Activity {

	private TextView url_tv;
	private TextView title_tv;
	private ImageButton id_headerback;
	private String url;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user__as_regards);
		url_tv = (TextView) findViewById(R.id.url_tv);
		title_tv = (TextView) findViewById(R.id.name_headerview);
		id_headerback = (ImageButton) findViewById(R.id.id_headerback);
		title_tv.setText(R.string.as_regards);
		//url赋值
		url = url_tv.getText().toString();
		//解析URL
		final Uri uri = Uri.parse("http://" + url);
		//给TextView设置事件响应
		url_tv.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// 调用Intent隐式打开浏览器
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// ACTION_VIEW lets the system choose an app able to show the address.
			startActivity(intent);
		}
	});
	id_headerback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 返回上一个Activity
				finish();
			}
		});
	}
}
