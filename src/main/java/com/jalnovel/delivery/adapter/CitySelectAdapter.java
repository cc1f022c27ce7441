/*
 * Lists city entries as tappable names and sends the chosen entry's id and name back to the screen
 * that hosts the list. The types value picks which activity class the context is cast to, and type
 * is passed unchanged to that activity's setprovinceId.
 */
package com.jalnovel.delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnovel.delivery.R;
import com.jalnovel.delivery.activity.AddsrlActivity;
import com.jalnovel.delivery.activity.CitiesActivity;
import com.jalnovel.delivery.activity.Modification_issueActivity;
import com.jalnovel.delivery.city.Cityinfo;
import com.jalnovel.delivery.group.HomeActivity;

import java.util.List;

public class CitySelectAdapter extends BaseAdapter{
	Context context;
	List<Cityinfo> list;
	LayoutInflater inflater;
	/**
	 * The adapter only forwards type to the host. Types selects the host class in the click
	 * switch, with cases 0, 1, 2 and 3.
	 */
	int type = 0;
	int types = 0;
	public CitySelectAdapter(Context context,List<Cityinfo> list, int type,int types){
		this.context=context;
		this.list=list;
		this.type = type;
		this.types = types;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing on size().
		return list!= null ? list.size():0;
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
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(null == converView){
			viewHolder = new ViewHolder();
			converView = inflater.inflate(R.layout.cityselect_item, null);
			viewHolder.cityselect_tv=(TextView)converView.findViewById(R.id.cityselect_tv);
			converView.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder) converView.getTag();
		}
		viewHolder.cityselect_tv.setText(list.get(position).getCity_name());
		viewHolder.cityselect_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String id = list.get(position).getId();
				String name = list.get(position).getCity_name();
				// Example: types 2 with a Modification_issueActivity host calls its setprovinceId
				// with type, the row's id and the city name. A types value outside 0–3 ignores the
				// tap, and a host that is not the class the case expects throws
				// ClassCastException.
				switch (types) {
				case 0:
					((CitiesActivity)context).setprovinceId(type, id,name);
					break;
				case 1:
					((AddsrlActivity)context).setprovinceId(type, id,name);
					break;
				case 2:
					((Modification_issueActivity)context).setprovinceId(type, id,name);
					break;
				case 3:
					((HomeActivity)context).setprovinceId(type, id,name);
					break;
				default:
					break;
				}
			}
		});
		return converView;
	}
	public class ViewHolder{
		TextView cityselect_tv;
	}	
}
