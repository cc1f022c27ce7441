/*
 * First step of changing a password. It reads the old and new passwords, requires each to be
 * non-empty, and passes them as the extras jmm and xmm to Change_password2Activity. No request is
 * sent from this screen, and the back button just finishes it.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovel.delivery.R;
import com.jalnovel.delivery.util.CustomToast;

/**
 * 修改密码：输入旧密码和新密码
 */
public class Change_passwordActivity extends Activity {

    /**
     * Kept as fields so the click listener reads the current text at the moment of the click.
     */
    private EditText jmm_et, xmm_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setContentView(R.layout.activity_change_password);

        ImageButton id_headerback = (ImageButton) findViewById(R.id.id_headerback);
        TextView title_tv = (TextView) findViewById(R.id.name_headerview);
        title_tv.setText(R.string.change_password);
        jmm_et = (EditText) findViewById(R.id.jmm_et);
        xmm_et = (EditText) findViewById(R.id.xmm_et);
        Button nextbtn = (Button) findViewById(R.id.nextbtn);

        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String jmm = jmm_et.getText().toString();
                String xmm = xmm_et.getText().toString();
                // Only an empty string is rejected; a value made of spaces passes this check.
                if (jmm.equals("")) {
                    CustomToast.showToast(Change_passwordActivity.this, "请输入旧密码", Toast.LENGTH_SHORT);
                } else if (xmm.equals("")) {
                    CustomToast.showToast(Change_passwordActivity.this, "请输入新密码", Toast.LENGTH_SHORT);
                } else {
                    // This screen stays on the back stack, so returning from the next step shows
                    // the entered values again.
                    Intent intent = new Intent(Change_passwordActivity.this, Change_password2Activity.class);
                    intent.putExtra("jmm", jmm);
                    intent.putExtra("xmm", xmm);
                    startActivity(intent);
                }
            }
        });

        id_headerback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen only.
                finish();
            }
        });
    }
}
