/*
 * Lists saved dedicated routes as origin/destination rows and lets the user mark one row at a time
 * to show its delete button. Tage holds the marked position, or -1 for none; toggleSelection
 * changes it and redraws. Pressing delete posts the route to the server. On a flag of "1", the row
 * is removed from a copy of the list, the mark is cleared, and the copy is installed through
 * setList. A long press passes the row's origin and destination to the hosting context.
 */
package com.jalnovel.delivery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.jalnovel.delivery.entity.SrlBean;
import com.jalnovel.delivery.group.MainApplication;
import com.jalnovel.delivery.myinterface.MyCallBack;
import com.jalnovel.delivery.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 专线adapter
 */
public class SrlAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<SrlBean> list1;
    List<SrlBean> list;
    Context context;
    public int Tage = -1;
    /**
     * Shared by all rows: after each getView call it points at the holder of the row just bound.
     */
    ViewHolder viewHolder = null;

    /**
     * The no-argument constructor binds this handler to the looper of the thread that creates the
     * adapter; any message it receives only redraws the list.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };

    public SrlAdapter(Context context, List<SrlBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Empties the current list object before replacing it, then redraws; the delete path calls
     * this only after copying the rows into list1.
     */
    public void setList(List<SrlBean> newList) {
        list.clear();
        list = newList;
        this.notifyDataSetChanged();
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.special_railway_line_item, null);
            viewHolder.delete_ll = (LinearLayout) convertView.findViewById(R.id.delete_ll);
            viewHolder.delete_btn = (Button) convertView.findViewById(R.id.delete_btn);
            viewHolder.cfd_tv = (TextView) convertView.findViewById(R.id.cfd_tv);
            viewHolder.mdd_tv = (TextView) convertView.findViewById(R.id.mdd_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.cfd_tv.setText(list.get(position).getCfd());
        viewHolder.mdd_tv.setText(list.get(position).getMdd());
        // The position is stored as the tag so the long-click listener can read it back; position
        // 4 becomes the tag 4, whose toString "4" is parsed back to 4.
        viewHolder.delete_ll.setTag(position);
        viewHolder.delete_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(position);
            }
        });
        viewHolder.delete_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Throws ClassCastException unless the constructor's context implements
                // MyCallBack. Returning false leaves the long press unconsumed, so the release can
                // still count as a tap and toggle the mark.
                MyCallBack cb = (MyCallBack) context;
                cb.callBack(list.get(Integer.parseInt(v.getTag().toString())).getCfd(),
                        list.get(Integer.parseInt(v.getTag().toString())).getMdd());
                return false;
            }
        });
        // Recycled views need visibility set in both branches, or a reused row would keep the
        // button state of the row it showed last.
        if (position == this.Tage) {
            viewHolder.delete_btn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.delete_btn.setVisibility(View.GONE);
        }
        viewHolder.delete_btn.setTag(position);
        viewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                mQueue = Volley.newRequestQueue(context);
                // list1 is rebuilt as new SrlBean copies that hold only origin and destination;
                // the success path edits this copy, not the list in use.
                list1 = new ArrayList<SrlBean>();
                for (int i = 0; i < list.size(); i++) {
                    SrlBean bean = new SrlBean(list.get(i).getCfd(), list.get(i).getMdd());
                    list1.add(bean);
                }
                String cfd = list1.get(position).getCfd();
                String mdd = list1.get(position).getMdd();
                // Origin "A" and destination "B" give the route "A-B", which is posted together
                // with state "2".
                String lx = cfd + "-" + mdd;

                final Map<String, String> map = new HashMap<String, String>();
                SharedPreferences sharedPreferences = MainApplication.getInstance().getSharedPreferences("login",
                        Context.MODE_PRIVATE);
                // Falls back to an empty string when no phone is stored in the "login"
                // preferences.
                String phone = sharedPreferences.getString("phone", "");
                map.put("pr_route", lx);
                map.put("state", "2");
                map.put("name_phone", phone);
                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        "https://www.freight-app.example/app/private.php", new Response.Listener<String>() {

                            @Override
                            public void onResponse(String arg0) {
                                try {
                                    JSONObject jsonObject = new JSONObject(arg0);
                                    String flag = jsonObject.getString("flag");
                                    if (flag.equals("1")) {
                                        CustomToast.showToast(context, "删除成功", Toast.LENGTH_SHORT);
                                        // remove(int) deletes by index, using the button's tag,
                                        // which is the position this row was bound to; resetting
                                        // Tage afterwards hides every delete button.
                                        list1.remove(Integer.parseInt(v.getTag().toString()));
                                        Tage = -1;
                                        setList(list1);
                                    } else {
                                        CustomToast.showToast(context, "删除失败", Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
                                    // A response that is not JSON or has no "flag" field ends up
                                    // here, and no toast is shown.
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError arg0) {

                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return map;
                    }
                };
                mQueue.add(stringRequest);
            }

        });
        return convertView;
    }

    /**
     * Tapping the marked row again sets Tage back to -1; tapping a different row moves the mark,
     * so with Tage at 2, a tap on 5 sets it to 5.
     */
    public void toggleSelection(int position) {
        if (position != Tage) {
            Tage = position;
        } else {
            Tage = -1;
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public LinearLayout delete_ll;
        public Button delete_btn;
        TextView cfd_tv;
        TextView mdd_tv;

    }

    private RequestQueue mQueue;

}
