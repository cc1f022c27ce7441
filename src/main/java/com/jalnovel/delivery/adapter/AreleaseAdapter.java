/*
 * Lists released items, and each row has a hidden action bar with edit, delete and publish
 * buttons. Tapping a row toggles Tage, the one expanded position, and getView shows the bar only
 * on that row. Edit opens the modification screen with the item's number. Delete and publish each
 * POST the number to the server. When the JSON reply's flag is "1", they remove the item from the
 * shared list, collapse any open bar and refresh the rows.
 */
package com.jalnovel.delivery.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.jalnovel.delivery.activity.Modification_issueActivity;
import com.jalnovel.delivery.entity.AreleaseBean;
import com.jalnovel.delivery.util.CustomToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AreleaseAdapter extends BaseAdapter{
	Context context;
	List<AreleaseBean> list;
	LayoutInflater inflater;
	RequestQueue mQueue;
	public AreleaseAdapter(Context context,List<AreleaseBean> list){
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Holds the position whose action bar is open, or -1 when none is open, so at most one row is
	 * expanded at a time.
	 */
	public int Tage=-1;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder  viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			
			convertView=inflater.inflate(R.layout.arelease_item,null);
			viewHolder.areleaselv=(LinearLayout)convertView.findViewById(R.id.areleasell);
			viewHolder.settingll=(LinearLayout)convertView.findViewById(R.id.settingll);
			viewHolder.modification_issuerb=(RadioButton)convertView.findViewById(R.id.modification_issuerb);
			viewHolder.deleterb=(RadioButton)convertView.findViewById(R.id.deleterb);
			viewHolder.issuerb=(RadioButton)convertView.findViewById(R.id.issuerb);
			viewHolder.sm_tv=(TextView)convertView.findViewById(R.id.sm_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.sm_tv.setText(list.get(position).getSm());
		// Listeners are set again on every bind because a recycled row view may now show a
		// different position.
		viewHolder.modification_issuerb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,Modification_issueActivity.class);
				// The modification screen gets the item's number under the key "number".
				intent.putExtra("number", list.get(position).getNumber());
				context.startActivity(intent);
				
			}
		});
		// 删除
		viewHolder.deleterb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mQueue = Volley.newRequestQueue(context);
				
				// The bean is captured when the button is tapped, not looked up by position in the
				// reply. The list may have shifted before the server answers, and remove(item)
				// then removes this exact object.
				final AreleaseBean item=list.get(position);
				final String number=item.getNumber();
				final Map<String, String>map = new HashMap<String, String>();
				map.put("state", "4");
				
				map.put("sh_number", number);
				// Volley builds the POST body from getParams, which returns the map above: state
				// "4" and the item's number as sh_number. Volley delivers the reply on the main
				// thread, so the adapter can be changed inside onResponse.
				StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.freight.example/app/release.php",
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
							 	JSONObject object=new JSONObject(response);
							 	if(object.getString("flag").equals("1")){
									CustomToast.showToast(context, "删除成功", Toast.LENGTH_SHORT);
									list.remove(item);
									// Removing an item moves later rows up by one position. Tage
									// is therefore reset to -1 instead of being left on what is
									// now a different row.
									Tage=-1;
							 		notifyDataSetChanged();
							 		
							 	}else{
							 		CustomToast.showToast(context, "删除失败", Toast.LENGTH_SHORT);
							 	}
								} catch (Exception e) {
								}
							}

						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
							}
							
						}) {
				//在这里设置需要post的传递的参数
							@Override
							protected Map<String, String> getParams()
							throws AuthFailureError {
								return map;
							}
				};
				mQueue.add(stringRequest);
			}
		});
		// 发布
		viewHolder.issuerb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mQueue = Volley.newRequestQueue(context);
				
				final AreleaseBean item=list.get(position);
				final String number=item.getNumber();
				final Map<String, String>map = new HashMap<String, String>();
				// Publish sends only the number. Its success path is the same as delete's: remove
				// the captured item, clear Tage and refresh.
				map.put("number", number);
				StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.freight.example/app/issued.php" ,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
							 	JSONObject object=new JSONObject(response);
							 	if(object.getString("flag").equals("1")){
									CustomToast.showToast(context, "发布成功", Toast.LENGTH_SHORT);
									list.remove(item);
									Tage=-1;
									notifyDataSetChanged();
									
							 	}else{
							 		CustomToast.showToast(context, "发布失败", Toast.LENGTH_SHORT);
							 	}
								} catch (Exception e) {
								}
							}

						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
							}
							
						}) {
				//在这里设置需要post的传递的参数
							@Override
							protected Map<String, String> getParams()
							throws AuthFailureError {
								return map;
							}
				};
				mQueue.add(stringRequest);
			
			}
		});
		viewHolder.areleaselv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aa(position);	
				
			}
		});
		// A recycled view keeps the visibility of the row it last showed, so both branches are
		// needed to reset it.
		if(position==Tage){
			viewHolder.settingll.setVisibility(LinearLayout.VISIBLE);
		}else{
			viewHolder.settingll.setVisibility(LinearLayout.GONE);
		}
		
		return convertView;
	}
	// 展开或收起所点行的操作栏
	public void aa(int position){
		// Example: with Tage at 2, tapping row 2 sets it to -1 and collapses that row, while
		// tapping row 5 sets it to 5 and moves the bar there.
		if(position!=Tage){
			Tage=position;
		}else{
			Tage=-1;
		}
		// Refreshing runs getView again for the visible rows, so the bar's visibility follows the
		// new Tage.
		notifyDataSetChanged();
	}
	public class ViewHolder{
		TextView sm_tv;
		public RadioButton modification_issuerb;
		public RadioButton deleterb;
		public RadioButton issuerb;
		TextView ll_tv;
		TextView llcs_tv;
		public LinearLayout areleaselv;
		public LinearLayout settingll;
	}
}
