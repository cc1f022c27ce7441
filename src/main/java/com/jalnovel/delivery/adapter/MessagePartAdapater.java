/*
 * Binds MessagePartBean entries to list rows that show each entry's name and site, and opens
 * MessagePartDetailsActivity when a row is tapped. The adapter reads the caller's list directly,
 * so the row count and row contents follow whatever that list holds each time the view asks again.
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
import com.jalnovel.delivery.activity.MessagePartDetailsActivity;
import com.jalnovel.delivery.entity.MessagePartBean;

import java.util.List;

public class MessagePartAdapater extends BaseAdapter {
    LayoutInflater inflater;
    List<MessagePartBean> list;
    Context context;

    public MessagePartAdapater(Context context, List<MessagePartBean> list) {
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
        // Returns the position itself rather than the bean, so callers that want row data must
        // index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The three child views are looked up only for a freshly inflated row; a recycled row
        // reuses the holder stored in its tag, so findViewById runs once per row view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.b_search_messagepart_item, null);
            viewHolder.messagepart_ll = (LinearLayout) convertView.findViewById(R.id.messagepart_ll);
            viewHolder.messagepart_name = (TextView) convertView.findViewById(R.id.messagepart_name);
            viewHolder.messagepart_dz = (TextView) convertView.findViewById(R.id.messagepart_dz);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.messagepart_name.setText(list.get(position).getName());
        viewHolder.messagepart_dz.setText(list.get(position).getSite());
        // Captured as final so the click listener below sees this row's value; it is sent under
        // the extra key "name" although it comes from getName_phone.
        final String name_phone = list.get(position).getName_phone();
        viewHolder.messagepart_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MessagePartDetailsActivity.class);
                intent.putExtra("name", name_phone);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public class ViewHolder {

        LinearLayout messagepart_ll;
        TextView messagepart_name;
        TextView messagepart_dz;
    }
}
