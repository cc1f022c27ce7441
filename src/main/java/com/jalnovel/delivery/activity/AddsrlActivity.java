/*
 * Lets the user pick a departure province and a destination province from a grid dialog, then adds
 * that route on the server for the logged-in phone number. onCreate parses area.json from assets
 * into province_list once and wires the two rows to dialog, passing type 0 for departure and 1 for
 * destination. The dialog hands that type to CitySelectAdapter. setprovinceId is the public entry
 * point that takes the type back, fills the matching text view and dismisses the dialog. The add
 * button posts the route to ADU, and on flag "1" it returns result code 1 with the extra
 * data=true.
 */
package com.jalnovel.delivery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalnovel.delivery.Custom.Constant;
import com.jalnovel.delivery.R;
import com.jalnovel.delivery.adapter.CitySelectAdapter;
import com.jalnovel.delivery.city.CityPicker;
import com.jalnovel.delivery.city.Cityinfo;
import com.jalnovel.delivery.city.FileUtil;
import com.jalnovel.delivery.group.MainApplication;
import com.jalnovel.delivery.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加路线
 */
public class AddsrlActivity extends Activity{
	
	private TextView title_tv;	
	private ImageButton id_headerback;
	private LinearLayout cfd_ll;
	private LinearLayout mdd_ll;
	private TextView cfd_tv;
	private TextView mdd_tv;
	private Button addsrl_btn;
	/**
	 * Provinces parsed from the "area0" entry of area.json; the same list backs both pickers.
	 */
	private List<Cityinfo> province_list = new ArrayList<Cityinfo>();
	/**
	 * Holds the id of the most recent pick, whichever picker it came from.
	 */
	private String provinceid=null;
	/**
	 * Refers to the most recently created dialog, which setprovinceId dismisses.
	 */
	private AlertDialog dialog;
	private RequestQueue mQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.activity_addsrl);
		title_tv=(TextView) findViewById(R.id.name_headerview);	
		id_headerback=(ImageButton) findViewById(R.id.id_headerback);
		title_tv.setText(R.string.addsrl);
		CityPicker.JSONParser parse = new CityPicker.JSONParser();
		String area_str = FileUtil.readAssets(this, "area.json");
		province_list = parse.getJSONParserResult(area_str,"area0");
		mQueue = Volley.newRequestQueue(this);
		
		addsrl_btn=(Button) findViewById(R.id.addsrl_btn);
		cfd_tv=(TextView) findViewById(R.id.cfd_tv);
		mdd_tv=(TextView) findViewById(R.id.mdd_tv);
		cfd_ll=(LinearLayout) findViewById(R.id.cfd_ll);
		mdd_ll=(LinearLayout) findViewById(R.id.mdd_ll);
		
		cfd_ll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Type 0 routes the chosen name into cfd_tv.
				dialog(v.getId(),province_list,0);
			}
		});
		
		mdd_ll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Type 1 routes the chosen name into mdd_tv.
				dialog(v.getId(),province_list,1);
			}
		});
		
		addsrl_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String cf=cfd_tv.getText().toString();
				String md=mdd_tv.getText().toString();
				// An empty departure or destination blocks the request and shows a toast.
				if(cf.equals("")||md.equals("")){
					Toast.makeText(AddsrlActivity.this, "请选择出发地和目的地", Toast.LENGTH_SHORT).show();
				}else{
					// The route text is departure, hyphen, destination; for example "A" and "B"
					// give "A-B".
					String lx=cf+"-"+md;
					
					Map<String, String> map=new HashMap<String ,String>();
		    		// Reads the phone stored in the "login" preferences; when it is absent, an
		    		// empty string is sent.
		    		String user_phone1= MainApplication.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE).getString("phone","");
					map.put("pr_route", lx);
					map.put("state", "1");
					map.put("name_phone", user_phone1);
					
					StringRequest stringRequest1 = new StringRequest(Request.Method.POST,Constant.ADU,
							new Listener<String>() {

								@Override
								public void onResponse(String response) {
									try {
										JSONObject josnobj=new JSONObject(response);
										if(josnobj.getString("flag").equals("1")){
											 CustomToast.showToast(AddsrlActivity.this,"添加成功",Toast.LENGTH_SHORT);
											Intent data=new Intent();
											data.putExtra("data", true);
											// Result code 1 with data=true reports an added route
											// to the caller. On failure no result is set and the
											// screen stays open.
											setResult(1,data);
									    	finish();
										}else{
											CustomToast.showToast(AddsrlActivity.this,"添加失败",Toast.LENGTH_SHORT);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								
							}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							
						}
					}){
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							return map;
						}    	    
					};
					//添加到请求队列里面  
					mQueue.add(stringRequest1);
					
					
				}
				
			}
			
	});
		
	//退出
	id_headerback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 调用的dialog提示
	 */
	protected void dialog(int select,final List<Cityinfo> list,final int type) {
		
		// A new dialog and grid are inflated on every call, so each tap on a row opens a fresh
		// picker.
		View view = LayoutInflater.from(this).inflate(
				R.layout.city_xz_gridview, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.setView(view).create();
		GridView city_gv=(GridView)view.findViewById(R.id.city_gv);
		//省市级别
		city_gv.setOnItemClickListener(new OnItemClickListener() {  
			   @Override  
			   public void onItemClick(AdapterView<?> parent, View view,  
			     int position, long id) {  
			   }  
	
		  });
		//从适配器中加载
		CitySelectAdapter adapter = new CitySelectAdapter(this,list,type,1);
		city_gv.setAdapter(adapter);
		dialog.show();
	}
	
	/**
	 * 选中后终止dialog
	 */
   public void setprovinceId(int type ,String provinceid,String provincename){
	   // Types other than 0 or 1 change no field but still fall through to dismiss the dialog.
	   switch (type) {
		case 0:
			this.provinceid = provinceid;
			cfd_tv.setText(provincename);
			
			break;
		case 1:
			this.provinceid = provinceid;
			mdd_tv.setText(provincename);
			break;
		}
	   // This assumes dialog() has already created a dialog; on a call before that, the field is
	   // null.
	   dialog.dismiss();
   }
   
 
}
