/*
 * Binds announcement beans to ListView rows, showing each bean's text and opening the detail
 * screen when a row is tapped. The adapter keeps the caller's list object itself, so changes the
 * caller makes to it appear after notifyDataSetChanged. Rows are recycled, and each row's child
 * views are cached in a ViewHolder stored in the row's tag.
 */
package com.jalnovel.delivery.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovel.delivery.R;
import com.jalnovel.delivery.activity.Notice_the_detailsActivity;
import com.jalnovel.delivery.entity.AnnouncementBean;

import java.util.List;

public class AnnouncementAdapter extends BaseAdapter{
	Context context;
	List<AnnouncementBean> list;
	LayoutInflater inflater;
	public AnnouncementAdapter(Context context,List<AnnouncementBean> list){
		this.list=list;
		this.context=context;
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

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated and its child views are looked up only when no recycled view is
		// offered; otherwise the holder saved in the tag is reused, so findViewById runs once per
		// row view.
		if(null == converView){
			viewHolder = new ViewHolder();
			converView = inflater.inflate(R.layout.announcement_item, null);
			
			viewHolder.annet_rl=(LinearLayout)converView.findViewById(R.id.annet_rl);
			viewHolder.xttz_tv=(TextView)converView.findViewById(R.id.xttz_tv);
			viewHolder.xttztb_tv=(TextView)converView.findViewById(R.id.xttztb_tv);
			converView.setTag(viewHolder);
		} else{
			viewHolder = (ViewHolder) converView.getTag();
		}
		viewHolder.xttz_tv.setText(list.get(position).getXttz());
		// The text is read back from the TextView so that the click listener captures the value on
		// screen. The listener is replaced on every bind, so a recycled row does not open an
		// earlier item's text.
		final String neirong=
				viewHolder.xttz_tv.getText().toString();
		viewHolder.annet_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the announcement text under the extra key "neirong".
				Intent intent=new Intent(context,Notice_the_detailsActivity.class);
			intent.putExtra("neirong", neirong);	
				context.startActivity(intent);
			}
		});
		
		return converView;
	}
	public class ViewHolder{
		LinearLayout annet_rl;
		TextView xttz_tv;
		TextView xttztb_tv;
	}	
}
