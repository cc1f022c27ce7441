/*
 * First step of registration: phone number, password twice, and a province and city. onCreate
 * reads assets/area.json once, parsing area0 into the province list and area1 into cities keyed by
 * province id. Tapping province or city opens a grid dialog through dialog(), and setprovinceId
 * records a choice and closes that dialog. The next button checks the fields in order and passes
 * phone, both passwords and the joined region name to RegistorActivity.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovel.delivery.R;
import com.jalnovel.delivery.adapter.CitySelectAdapter;
import com.jalnovel.delivery.city.CityPicker;
import com.jalnovel.delivery.city.Cityinfo;
import com.jalnovel.delivery.city.FileUtil;
import com.jalnovel.delivery.group.MainApplication;
import com.jalnovel.delivery.util.CustomToast;

import java.util.HashMap;
import java.util.List;

/**
 * 注册第一步：手机号、密码、所在地区
 */
public class CitiesActivity extends Activity {

	private EditText cellnumber_et, psw_et, againpsw_et;
	private TextView province_tv, city_tv;
	private List<Cityinfo> province_list;
	/**
	 * Keys are province ids taken from the area0 entries.
	 */
	private HashMap<String, List<Cityinfo>> city_map;
	/**
	 * Stays null until a province is chosen; the city picker refuses to open until then.
	 */
	private String provinceid = null;
	/**
	 * The last picker that dialog() created; setprovinceId dismisses it.
	 */
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cities_layout);
		MainApplication.getInstance().addActivity(this);
		CityPicker.JSONParser parser = new CityPicker.JSONParser();
		String area_str = FileUtil.readAssets(this, "area.json");
		province_list = parser.getJSONParserResult(area_str, "area0");
		city_map = parser.getJSONParserResultArray(area_str, "area1");

		ImageButton id_headerback = (ImageButton) findViewById(R.id.id_headerback);
		TextView title_tv = (TextView) findViewById(R.id.name_headerview);
		title_tv.setText(R.string.registorcount_name);
		cellnumber_et = (EditText) findViewById(R.id.cellnumber_et);
		psw_et = (EditText) findViewById(R.id.psw_et);
		againpsw_et = (EditText) findViewById(R.id.againpsw_et);
		province_tv = (TextView) findViewById(R.id.province_tv);
		city_tv = (TextView) findViewById(R.id.city_tv);
		Button next_reg_bt = (Button) findViewById(R.id.next_reg_bt);

		province_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog(province_list, 0);
			}
		});
		city_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (provinceid == null) {
					Toast.makeText(CitiesActivity.this, "请选择省", Toast.LENGTH_SHORT).show();
				} else {
					// Shows only the cities listed under the chosen province's id.
					dialog(city_map.get(provinceid), 1);
				}
			}
		});
		next_reg_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = cellnumber_et.getText().toString();
				String password = psw_et.getText().toString();
				String confirm_password = againpsw_et.getText().toString();
				String province = province_tv.getText().toString();
				String city = city_tv.getText().toString();
				// Only the first failing check shows its message; for example, an empty phone with
				// mismatched passwords reports just the phone.
				if (phone.equals("")) {
					CustomToast.showToast(CitiesActivity.this, "请输入手机号码", Toast.LENGTH_SHORT);
				} else if (password.equals("")) {
					CustomToast.showToast(CitiesActivity.this, "请输入密码", Toast.LENGTH_SHORT);
				} else if (!password.equals(confirm_password)) {
					CustomToast.showToast(CitiesActivity.this, "两次密码不一致", Toast.LENGTH_SHORT);
				} else if (province.equals("") || city.equals("")) {
					CustomToast.showToast(CitiesActivity.this, "请选择所在地区", Toast.LENGTH_SHORT);
				} else {
					Intent intent = new Intent(CitiesActivity.this, RegistorActivity.class);
					intent.putExtra("phone", phone);
					intent.putExtra("password", password);
					intent.putExtra("confirm_password", confirm_password);
					// Province and city names are joined with no separator; for example, names P
					// and C give PC.
					intent.putExtra("region_et1", province + city);
					startActivity(intent);
				}
			}
		});
		id_headerback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 省、市选择框
	 */
	protected void dialog(List<Cityinfo> list, int type) {
		View view = LayoutInflater.from(this).inflate(R.layout.city_xz_gridview, null);
		dialog = new AlertDialog.Builder(this).setView(view).create();
		GridView city_gv = (GridView) view.findViewById(R.id.city_gv);
		// type tells the adapter whether the list holds provinces (0) or cities (1).
		city_gv.setAdapter(new CitySelectAdapter(this, list, type, 0));
		dialog.show();
	}

	/**
	 * 选中后关闭选择框：0 省，1 市
	 */
	public void setprovinceId(int type, String id, String name) {
		switch (type) {
		case 0:
			provinceid = id;
			province_tv.setText(name);
			// Choosing a province clears the city, so a city from the previous province cannot
			// stay selected.
			city_tv.setText("");
			break;
		case 1:
			city_tv.setText(name);
			break;
		}
		dialog.dismiss();
	}
}
