/*
 * Shows a static help screen with no title bar, puts the help string in the shared header's title,
 * and closes itself when the header's back button is tapped.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnovel.delivery.R;

public class UsinghelpActivity extends Activity{
	private View id_headerback;
	private TextView title_tv;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because the framework
        // rejects window features requested after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_usinghelp);
        id_headerback=(ImageButton)findViewById(R.id.id_headerback);
        title_tv=(TextView)findViewById(R.id.name_headerview);
        title_tv.setText(R.string.usinghelp);
        id_headerback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
}
