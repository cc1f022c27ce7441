/*
 * Binds MessagePartPathBean items to rows that show each item's explanation and time. A ViewHolder
 * stored in each row's tag lets recycled rows skip the view lookups. The adapter keeps the
 * caller's list by reference, so the caller must change that list and then call
 * notifyDataSetChanged to update the display.
 */
package com.jalnovel.delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnovel.delivery.R;
import com.jalnovel.delivery.entity.MessagePartPathBean;

import java.util.List;

/**
 * 关注的信息部所发布货源的adapter
 */
public class MessagePartPathAdapater extends BaseAdapter {

    LayoutInflater inflater;
    List<MessagePartPathBean> list;

    public MessagePartPathAdapater(Context context, List<MessagePartPathBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the bean; callers that need the bean must use
        // their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when none is offered for reuse, and its looked-up views are
        // cached in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent drops the root layout parameters from the item layout.
            convertView = inflater.inflate(R.layout.b_attention_messagepart_item, null);
            viewHolder.sm_tv = (TextView) convertView.findViewById(R.id.sm_tv);
            viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Text is set on every call, because a reused row still shows the previous item.
        viewHolder.sm_tv.setText(list.get(position).getExplain());
        viewHolder.time_tv.setText(list.get(position).getSh_time());
        return convertView;
    }

    /**
     * Holds the two text views of one row so they are looked up only once per row.
     */
    public class ViewHolder {
        TextView sm_tv;
        TextView time_tv;
    }
}
