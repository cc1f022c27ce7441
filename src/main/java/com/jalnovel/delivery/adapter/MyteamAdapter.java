/*
 * Binds MyteamBean items to rows that show the owner's name, plate number and phone. Each row
 * caches its three text views in a ViewHolder kept in its tag, so recycled rows are rebound
 * without new lookups. The list is held by reference, so the caller must change that list and then
 * call notifyDataSetChanged to show the changes.
 */
package com.jalnovel.delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnovel.delivery.R;
import com.jalnovel.delivery.entity.MyteamBean;

import java.util.List;

/**
 * 我的车队adapter
 */
public class MyteamAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<MyteamBean> list;

    public MyteamAdapter(Context context, List<MyteamBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the MyteamBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when the list offers none to reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_team_item, null);
            viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.cph_tv = (TextView) convertView.findViewById(R.id.cph_tv);
            viewHolder.lxdh_tv = (TextView) convertView.findViewById(R.id.lxdh_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each reused row is rebound in full, so no text from a previous item remains.
        viewHolder.name_tv.setText(list.get(position).getName());
        viewHolder.cph_tv.setText(list.get(position).getNumber());
        viewHolder.lxdh_tv.setText(list.get(position).getPhone());
        return convertView;
    }

    /**
     * Caches one row's name, plate and phone views.
     */
    public class ViewHolder {
        TextView name_tv;
        TextView cph_tv;
        TextView lxdh_tv;
    }
}
