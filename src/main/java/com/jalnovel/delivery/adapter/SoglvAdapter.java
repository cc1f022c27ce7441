/*
 * Shows recommended routes from a search as list rows, filling origin, destination, description,
 * contact, phone and time from each SoglvBean. Tapping a row opens SdetailsActivity with that
 * row's route data. Rows reuse a ViewHolder kept in the view's tag. setList can swap in a new
 * list, but it leaves redrawing to the caller.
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
import com.jalnovel.delivery.activity.SdetailsActivity;
import com.jalnovel.delivery.entity.SoglvBean;
import com.jalnovel.delivery.textview.XRTextView;

import java.util.List;

/**
 * 搜索推荐路线adapter
 */
public class SoglvAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<SoglvBean> list;
    Context context;

    public SoglvAdapter(Context context, List<SoglvBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);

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

    public List<SoglvBean> getList() {
        return list;
    }

    /**
     * Clears the old list object before replacing the reference, so any other code still holding
     * it sees it empty; there is no notifyDataSetChanged here, so callers must trigger the redraw.
     */
    public void setList(List<SoglvBean> newList) {
        list.clear();
        list = newList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.soglv_item, null);
            viewHolder.sdetailsll = (LinearLayout) convertView.findViewById(R.id.sdetailsll);
            viewHolder.cfd_tv = (TextView) convertView.findViewById(R.id.cfd_tv);
            viewHolder.mdd_tv = (TextView) convertView.findViewById(R.id.mdd_tv);
            // The view with this id must be an XRTextView in soglv_item, or this cast throws.
            viewHolder.sm_tv = (XRTextView) convertView.findViewById(R.id.sm_tv);
            viewHolder.lxr_tv = (TextView) convertView.findViewById(R.id.lxr_tv);
            viewHolder.phone_tv = (TextView) convertView.findViewById(R.id.phone_tv);
            viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.cfd_tv.setText(list.get(position).getCfd());
        viewHolder.mdd_tv.setText(list.get(position).getMmd());
        viewHolder.sm_tv.setText(list.get(position).getSm());
        viewHolder.lxr_tv.setText(list.get(position).getLxr());
        viewHolder.phone_tv.setText(list.get(position).getPhone());
        viewHolder.time_tv.setText(list.get(position).getTime());
        // A new listener replaces the previous one on every bind, so a recycled row never keeps
        // the listener of the position it showed before.
        viewHolder.sdetailsll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Values are read when the click happens, from whatever list is current at the
                // bound position, rather than captured at bind time.
                String cfd = list.get(position).getCfd();
                String mmd = list.get(position).getMmd();
                String sh_number = list.get(position).getSh_number();
                int tage = list.get(position).getTage();
                Intent intent = new Intent(context, SdetailsActivity.class);
                intent.putExtra("cfd", cfd);
                intent.putExtra("mdd", mmd);
                intent.putExtra("sh_number", sh_number);
                // tage is sent as a String (3 becomes "3"), so the receiving activity must read it
                // with getStringExtra.
                intent.putExtra("tage", tage + "");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        LinearLayout sdetailsll;
        TextView cfd_tv;
        TextView mdd_tv;
        XRTextView sm_tv;
        TextView lxr_tv;
        TextView phone_tv;
        TextView time_tv;

    }

}
