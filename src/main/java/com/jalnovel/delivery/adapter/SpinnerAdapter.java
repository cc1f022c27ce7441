/*
 * Supplies a fixed string array to a spinner, one text row per entry; getItemId returns the index
 * in the same way getItem does.
 */
package com.jalnovel.delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnovel.delivery.R;

/**
 * 车型下拉框adapter，getItem返回所选位置
 */
public class SpinnerAdapter extends BaseAdapter {

    LayoutInflater inflater;
    String[] items;

    public SpinnerAdapter(Context context, String[] items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.length;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused, but the text view is looked up again on each call.
            convertView = inflater.inflate(R.layout.spinneritem, null);
        }
        TextView spinnertv = (TextView) convertView.findViewById(R.id.spinnertv);
        // The position must be within the array, so valid positions run from 0 to items.length -
        // 1.
        spinnertv.setText(items[position]);
        return convertView;
    }
}
