/*
 * Shows the user agreement page in a WebView and keeps navigation inside it. onCreate enables
 * JavaScript and file access, loads the page, and installs a client that loads every followed link
 * in the same view. onKeyDown maps the back key to stepping back through that view's history
 * before closing the screen.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnovel.delivery.R;

public class UserxyActivity extends Activity {

	private TextView title_tv;
	private ImageButton id_headerback;
	private WebView userxy_wv;
	
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_userxy);
		title_tv = (TextView) findViewById(R.id.name_headerview);
		id_headerback = (ImageButton) findViewById(R.id.id_headerback);
		userxy_wv = (WebView) findViewById(R.id.userxy_wv);
		title_tv.setText("用户协议");
		id_headerback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		WebSettings settings = userxy_wv.getSettings();
		
		//设置支持JavaScript
		settings.setJavaScriptEnabled(true);
		//设置是否允许文件访问
		settings.setAllowFileAccess(true);
		//设置是否支持变焦
		settings.setBuiltInZoomControls(false);
		//准备要加载的页面地址
		String url = "https://www.freight.example/textpagel.html";
		userxy_wv.loadUrl(url);
		userxy_wv.setWebViewClient(new webViewClient());
	}
	
	//继承WebViewClient，重写某些方法
	private class webViewClient extends WebViewClient {
		/**
		 * Returning true after calling loadUrl keeps followed links in this view instead of
		 * handing them to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 设置点击网页里面的新链接，还是在当前webview里面进行加载
			view.loadUrl(url);
			// 表示已处理
			return true;
		}

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the launch menu resource into this screen's options menu.
		getMenuInflater().inflate(R.menu.launch, menu);
		
		return true;
	}
	
	
	/**
	 * 按键响应事件：实现webView返回上一页面
	 * 覆盖默认的back键为页面回退
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With page history, the back key steps back one page and is consumed. For example, after
		// following two links, two presses return to the agreement page and a third closes the
		// screen.
		if((keyCode == KeyEvent.KEYCODE_BACK) && userxy_wv.canGoBack()){
			userxy_wv.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			// finish is called before returning false, so the screen closes even though the key is
			// reported as not handled.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
