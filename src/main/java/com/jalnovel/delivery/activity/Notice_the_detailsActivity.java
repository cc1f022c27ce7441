/*
 * Shows a single piece of text passed in by the launching intent, under a header whose back button
 * closes the screen.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnovel.delivery.R;

public class Notice_the_detailsActivity extends Activity {
	private TextView xtggxq_tv;
	private ImageButton id_headerback;
	private TextView title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notice_the_details);
		
		xtggxq_tv = (TextView) findViewById(R.id.xtggxq_tv);
		
		id_headerback = (ImageButton) findViewById(R.id.id_headerback);
		title_tv = (TextView) findViewById(R.id.name_headerview);
		// The header title is a fixed string rather than a resource.
		title_tv.setText("详情");
		id_headerback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The content comes only from the "neirong" extra and is shown unchanged; nothing is
		// loaded or formatted here.
		String neirong = getIntent().getStringExtra("neirong");
		
		xtggxq_tv.setText(neirong);

	}

}
