/*
 * Lists followed contacts by name and site. Tapping a row builds a dialog with the contact's name
 * and phone, asks the server for that contact's path entries, and shows the dialog when the reply
 * arrives. In the dialog, tapping the phone opens the dialer. Tapping the unfollow text posts a
 * request, and on a success flag the host context, which must implement MyCallBack, receives the
 * row's position and the dialog is dismissed. The handler's only job is to call
 * notifyDataSetChanged, and ss swaps the backing list.
 */
package com.jalnovel.delivery.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.jalnovel.delivery.entity.AttentionBean;
import com.jalnovel.delivery.entity.MessagePartPathBean;
import com.jalnovel.delivery.group.MainApplication;
import com.jalnovel.delivery.myinterface.MyCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionAdapter extends BaseAdapter{
	Context context;
	List<AttentionBean> list;
	List<AttentionBean> list1;
	LayoutInflater inflater;
	private ArrayList<MessagePartPathBean> messagePartPathlist;
	private MessagePartPathAdapater messagePartPathAdapater;
	public int Tage=-1;
	private RequestQueue mQueue;
	/**
	 * Every message sent to this handler refreshes the list on the thread whose looper created the
	 * adapter.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			notifyDataSetChanged();
			
		};
	};
	public AttentionAdapter(Context context,List<AttentionBean> list){
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
	}
	/**
	 * Replaces the backing list but does not refresh the view, so callers must call
	 * notifyDataSetChanged afterwards for the new rows to appear.
	 */
	public void ss(List<AttentionBean> list){
		this.list=list;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if(convertView==null){
			 viewHolder=new ViewHolder();
		convertView=inflater.inflate(R.layout.attention_item, null);
		viewHolder.messagepart_ll=(LinearLayout) convertView.findViewById(R.id.messagepart_ll);
		viewHolder.messagepart_name=(TextView) convertView.findViewById(R.id.messagepart_name);
		viewHolder.messagepart_dz=(TextView) convertView.findViewById(R.id.messagepart_dz);
		convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.messagepart_name.setText(list.get(position).getName());
		viewHolder.messagepart_dz.setText(list.get(position).getSite());
		// The row's position is stored on its layout so that the dialog's unfollow button can
		// later get it back from the clicked view's tag.
		viewHolder.messagepart_ll.setTag(position);
		viewHolder.messagepart_ll.setOnClickListener(new View.OnClickListener() {
			// This listener-level field is set each time the dialog opens, and the dial and
			// unfollow handlers both read it.
			private String phone;
			@Override
			public void onClick(final View v) {
				// A fresh dialog layout is inflated on every tap, and its views are stored in this
				// row's holder, replacing the references from any earlier dialog.
				View view=LayoutInflater.from(context).inflate(R.layout.b_attention_messagepart, null);
				viewHolder.messagepart_dialog__name=(TextView) view.findViewById(R.id.messagepart_dialog__name);
				viewHolder.messagepart_dialog__phone=(TextView) view.findViewById(R.id.messagepart_dialog_phone);
				viewHolder.messagetpart_dialog_tx=(TextView) view.findViewById(R.id.messagetpart_dialog_tx);
				viewHolder.qxgz_tv=(TextView) view.findViewById(R.id.qxgz_tv);
				viewHolder.messagepart_dialog__name.setText(list.get(position).getName());
				viewHolder.messagepart_dialog__phone.setText(list.get(position).getPhone());
				phone=viewHolder.messagepart_dialog__phone.getText().toString();
				viewHolder.messagepart_dialog__phone.setOnClickListener(new View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
						// ACTION_DIAL opens the dialer with the number filled in but does not
						// place the call. The NEW_TASK flag lets the start work even when the
						// context is not an Activity.
						Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
				// The tapped row's position is copied as a string into the unfollow button's tag
				// and parsed back in the success handler. Example: row 3 gives tag "3", which
				// leads to callBack(3).
				viewHolder.qxgz_tv.setTag(v.getTag().toString());
				viewHolder.qxgz_tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(final View v) {
						mQueue = Volley.newRequestQueue(context);
						list1=new ArrayList<AttentionBean>();
						for (int i = 0; i < list.size(); i++) {
							AttentionBean attentionBean=new AttentionBean(list.get(i).getName(),list.get(i).getSite()
									,list.get(i).getId(),
									list.get(i).getPhone());
							list1.add(attentionBean);
						}
						final Map<String, String>map = new HashMap<String, String>();
						// The user's own phone comes from the "login" shared preferences,
						// defaulting to an empty string, and is sent as name_phone. The contact's
						// phone is sent as name_phones, with state "4".
						String phone1 = MainApplication.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE)
								.getString("phone", "");
						map.put("name_phone", phone1);
						map.put("name_phones", phone);
						map.put("state", "4");
						StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.freight.example/app/guanzhu.php",
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										try {
											JSONObject object=new JSONObject(response);
											if(object.getString("flag").equals("1")){
												Toast.makeText(context, "取消成功！", Toast.LENGTH_SHORT).show();
												// The cast throws ClassCastException if the host
												// context does not implement MyCallBack. The host
												// receives the position so it can update its own
												// list.
												MyCallBack callBack=(MyCallBack) context;
												callBack.callBack(Integer.parseInt(v.getTag().toString()));
												viewHolder.dialog.dismiss();
											}else{
												Toast.makeText(context, "取消失败！", Toast.LENGTH_SHORT).show();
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
							protected Map<String, String> getParams()
									throws AuthFailureError {
								return map;
							}
						};
						mQueue.add(stringRequest);
					}
				});
				
				AlertDialog.Builder builder = new AlertDialog.Builder(
						context);
				// The dialog is created before the request is sent, so the reply can show it and
				// each path entry can carry a reference to it.
				viewHolder.dialog = builder.setView(view).create();
				mQueue = Volley.newRequestQueue(context);
				messagePartPathlist=new ArrayList<MessagePartPathBean>();
				viewHolder.messagepart_lv=(ListView) view.findViewById(R.id.messagepart_lv);
				final Map<String, String>map = new HashMap<String, String>();
				map.put("id", list.get(position).getId());
				// The fetch sends the contact's id with state "3".
				map.put("state", "3");
				StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.freight.example/app/guanzhu.php",
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								
								try {
									JSONObject object=new JSONObject(response);
									// A flag of "0" hides the list and shows the placeholder text.
									// Any other flag shows the list and reads the array "a" of
									// objects with explain and sh_time fields.
									if(object.getString("flag").equals("0")){
										viewHolder.messagepart_lv.setVisibility(View.GONE);
										viewHolder.messagetpart_dialog_tx.setVisibility(View.VISIBLE);
									}else{
										viewHolder.messagepart_lv.setVisibility(View.VISIBLE);
										viewHolder.messagetpart_dialog_tx.setVisibility(View.GONE);
									JSONArray a=object.getJSONArray("a");
									for (int i = 0; i < a.length(); i++) {
										JSONObject object1=a.getJSONObject(i);
										String explain=object1.getString("explain");
										String sh_time=object1.getString("sh_time");
										MessagePartPathBean messagePartPathBean=new MessagePartPathBean(explain, sh_time,list.get(position).getId(),viewHolder.dialog);
										messagePartPathlist.add(messagePartPathBean);
										// A new adapter over the same growing list is created and
										// set for each parsed entry, so the last one set shows
										// every entry.
										messagePartPathAdapater=new MessagePartPathAdapater(context,messagePartPathlist);
										viewHolder.messagepart_lv.setAdapter(messagePartPathAdapater);
										
								}
									}
									// The dialog is shown only after a reply that parses as JSON.
									// A network error or a parse failure leaves it hidden.
									viewHolder.dialog.show();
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
					protected Map<String, String> getParams()
							throws AuthFailureError {
						return map;
					}
				};
				mQueue.add(stringRequest);
				// Sets the dialog window's height to 800 pixels. This runs right after the request
				// is queued, before the reply shows the dialog.
				WindowManager.LayoutParams params=viewHolder.dialog.getWindow().getAttributes();
				params.height=800;
				viewHolder.dialog.getWindow().setAttributes(params);
			}
		});
		return convertView;
	}
	/**
	 * Holds the row's own views and, after a tap, the views and dialog of the dialog most recently
	 * opened from that row.
	 */
	public class ViewHolder{
		public LinearLayout messagepart_ll;
		TextView messagepart_dialog__name;
		TextView messagepart_dialog__phone;
		TextView qxgz_tv;
		TextView messagepart_name;
		TextView messagepart_dz;
		TextView  messagetpart_dialog_tx;
		public ListView messagepart_lv;
		public AlertDialog dialog;
	}
}
