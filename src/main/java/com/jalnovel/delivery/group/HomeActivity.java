/*
 * Runs a four-page home screen for a freight app in one of two layouts, chosen once in onCreate by
 * the intent extra "icontag". Each layout's Init pair sets Tage (1 for layout 0, 0 otherwise),
 * builds the pages and wires their buttons. Tab clicks and page swipes set tag, and the XListView
 * refresh and load-more callbacks dispatch on Tage and tag to Volley POST requests. Each request
 * parses a JSON reply into bean lists and rebinds an adapter on the UI thread. Address pickers
 * show a grid dialog tagged with a type code 0–13, and setprovinceId applies a choice for those
 * same codes.
 */
package com.jalnovel.delivery.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalnovel.delivery.Custom.CountDown;
import com.jalnovel.delivery.ListView.XListView;
import com.jalnovel.delivery.R;
import com.jalnovel.delivery.activity.AddsrlActivity;
import com.jalnovel.delivery.adapter.AreleaseAdapter;
import com.jalnovel.delivery.adapter.AttentionAdapter;
import com.jalnovel.delivery.adapter.CitySelectAdapter;
import com.jalnovel.delivery.adapter.MessagePartAdapater;
import com.jalnovel.delivery.adapter.MyteamAdapter;
import com.jalnovel.delivery.adapter.SoglvAdapter;
import com.jalnovel.delivery.adapter.SrlAdapter;
import com.jalnovel.delivery.city.CityPicker;
import com.jalnovel.delivery.city.Cityinfo;
import com.jalnovel.delivery.city.FileUtil;
import com.jalnovel.delivery.entity.AreleaseBean;
import com.jalnovel.delivery.entity.AttentionBean;
import com.jalnovel.delivery.entity.CittSelectBean;
import com.jalnovel.delivery.entity.MessagePartBean;
import com.jalnovel.delivery.entity.MyteamBean;
import com.jalnovel.delivery.entity.SoglvBean;
import com.jalnovel.delivery.entity.SrlBean;
import com.jalnovel.delivery.myinterface.MyCallBack;
import com.jalnovel.delivery.util.CustomToast;
import com.jalnovel.delivery.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the XListView listener for every list it builds, through onRefresh and onLoadMore, and
 * implements both MyCallBack overloads. All network work shares the single mQueue field, and all
 * list state lives in fields that the request callbacks change.
 */
@SuppressLint("InflateParams")
public class HomeActivity extends Activity implements XListView.IXListViewListener,
		MyCallBack {
	private ViewPager viewPager; // 滚动控件
	private List<View> views; // 滚动空间数组
	/**
	 * Selects what refresh and load-more act on. Tabs and page swipes set it to the page index
	 * 0–3, and the search-mode switch links set it to 4 (selection search), 1 or 0 (keyword
	 * search). onflush and onpol read it together with Tage.
	 */
	int tag = 0;
	/**
	 * Stays 0 unless the launching intent carries "icontag". It picks which layout and which Init
	 * pair onCreate runs.
	 */
	int icontag = 0;
	private TextView textFind, textHot, textNews, textmessage; // 滚动组件
	private View viewFind, viewHot, viewNews, viewmessage;
	Handler handler;
	private TextView departtv, destinationtv, md_city_tv, md_province_tv,
			md_county_tv,cf_city_tv,cf_province_tv,cf_county_tv;
	private ArrayList<MessagePartBean> listMessage;
	private XListView messagepart_search_lv;
	private EditText editText2, hwmc, yfet, slet, smed;
	private Button ljfbbt;
	private RequestQueue mQueue;
	/**
	 * Messagemap holds the "addres" query for a fresh information search and is rebuilt by the
	 * search button. Messagemap1 is rebuilt on each load-more with the current offset.
	 */
	private HashMap<String, String> Messagemap,Messagemap1;
	/**
	 * A single watcher instance shared by the freight and quantity fields. It empties a field
	 * whose whole text is exactly "0".
	 */
	private TextWatcher meditTextWatche;
	private CheckBox sfrsjkcb, sfdlyccb;// 是否需要司机，是否可以多辆车
	private Receiver receiver;
	/**
	 * Holds the event down-time of the last back press that showed the exit hint. It is compared
	 * with the next press to decide whether to exit.
	 */
	private long DownTime;
	/**
	 * Overwritten for every row of the car reply, so after getCar finishes these hold the last
	 * row's values.
	 */
	private String phone4, cph;
	private boolean Back = false;
	/**
	 * Tage is -1 until InitTextView sets it to 1 or InitTextView1 sets it to 0. It is also copied
	 * into every SoglvBean built by the search requests.
	 */
	private int i = -1, Tage = -1;
	private ArrayList<CittSelectBean> list;
	/**
	 * Keeps the most recent "a" array from the attention reply. getAttention assigns it before the
	 * list is rebuilt.
	 */
	private JSONArray attention = null;
	private CityPicker cityPicker;
	/**
	 * lastRef receives the previous refresh timestamp before onflush overwrites the stored one, so
	 * the "last refreshed" label shows the gap since the refresh before this one.
	 */
	private String lastRef, phones, name_phone;

	/**
	 * Implements a double-press exit, measured in event down-time milliseconds. Example: a first
	 * press at 10000 shows the hint and sets Back. A press at 11500 is 1500 ms later, which is
	 * within 2000, so the app exits. A press at 13000 is 3000 ms later, so it shows the hint again
	 * and moves the reference time to 13000.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An open popup takes priority, so back only closes it and consumes the event.
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				return true;
			} else {
				// Back is set once and never cleared here, so after the first hint every later
				// press is judged only by its distance from the last stored down-time.
				if (!Back) {
					CustomToast.showToast(this, "再按一次返回键回到桌面", Toast.LENGTH_SHORT);
					DownTime = event.getDownTime();
					Back = true;
					return true;
				} else {
					if (event.getDownTime() - DownTime > 2000) {
						CustomToast.showToast(this, "再按一次返回键回到桌面", Toast.LENGTH_SHORT);
						DownTime = event.getDownTime();
						return true;
					} else {
						// After AppExit, control falls through to super.onKeyDown, so the default
						// back handling still runs.
						MainApplication.getInstance().AppExit();
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any setContentView call below, or the framework
		// rejects the title-bar change.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registered before any view is built and paired with unregisterReceiver in onDestroy.
		// Without that pairing, destroying the activity would leak the receiver.
		IntentFilter intentFilter1 = new IntentFilter("NEW_CITY_DATA");
		receiver = new Receiver();
		registerReceiver(receiver, intentFilter1);
		CityPicker.JSONParser jArea = new CityPicker.JSONParser();
		// The area data is parsed before the views exist because every address-picker click reads
		// province_list, city_map and couny_map. Keys "area1" and "area2" give maps from a
		// province id to its cities and from a city id to its counties, as the lookups in the
		// pickers show.
		String content = FileUtil.readAssets(this, "area.json");
		province_list = jArea.getJSONParserResult(content, "area0");
		city_map = jArea.getJSONParserResultArray(content, "area1");
		couny_map = jArea.getJSONParserResultArray(content, "area2");
		// The queue must exist before InitViewPager or InitViewPager1 run, because both start
		// requests such as getsrl and getCar immediately.
		mQueue = Volley.newRequestQueue(this);
		icontag = getIntent().getIntExtra("icontag", 0);
		// The Init pair runs in a fixed order. The text-view setup sets Tage and the tab
		// listeners, then the pager setup inflates the pages and fires the first loads.
		if (icontag == 0) {
			setContentView(R.layout.activity_bhome);
			InitTextView();
			InitViewPager();
		} else {
			setContentView(R.layout.activity_ahome);
			InitTextView1();
			InitViewPager1();
		}
		// The handler is created after the pages are built. It is only used by onRefresh and
		// onLoadMore, which fire on later user gestures.
		handler = new Handler();
		// Registers this activity with the application instance whose AppExit is called from
		// onKeyDown.
		MainApplication.getInstance().addActivity(this);
	}

	@SuppressLint("SimpleDateFormat")
	private void InitViewPager1() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		viewFind = inflater.inflate(R.layout.asogissue, null);
		viewmessage = inflater.inflate(R.layout.a_search_commodity, null);
		viewHot = inflater.inflate(R.layout.amy_team, null);
		viewNews = inflater.inflate(R.layout.activity_arelease, null);
		Viewarelease_item = inflater.inflate(R.layout.arelease_item, null);

		cf_province_tv = (TextView) viewFind.findViewById(R.id.cf_province_tv);
		cf_city_tv = (TextView) viewFind.findViewById(R.id.cf_city_tv);
		cf_county_tv = (TextView) viewFind.findViewById(R.id.cf_county_tv);

		md_province_tv = (TextView) viewFind.findViewById(R.id.md_province_tv);
		md_city_tv = (TextView) viewFind.findViewById(R.id.md_city_tv);
		md_county_tv = (TextView) viewFind.findViewById(R.id.md_county_tv);
		hwmc = (EditText) viewFind.findViewById(R.id.hwmcet);
		yfet = (EditText) viewFind.findViewById(R.id.yfet);
		slet = (EditText) viewFind.findViewById(R.id.slet);
		// Clears a field only when its entire content is the single character "0". Typing "0"
		// first empties the box, so a value cannot begin with zero. "10" or "105" stays as typed.
		meditTextWatche = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if (s.toString().length() == 1) { // 只有一个值且为0时
					if (text.equals("0")) { // 将输入框内容清空
						s.clear();
					}
				}
			}
		};
		yfet.addTextChangedListener(meditTextWatche);
		slet.addTextChangedListener(meditTextWatche);
		// Every change to the goods name rebuilds the description box smed from the current
		// fields, using the placeholder helpers for blanks. Example: with goods "钢材", freight
		// "120" and the rest empty, smed becomes "现有天津京南区到北京京台区35吨钢材，运费120元/吨". Both branches
		// write the same text, and any manual edit of smed is overwritten.
		hwmc.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (s.equals("")) {
					smed.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl()
							+ "吨" + HwName() + "，运费" + Yf() + "元/吨");
				} else {
					smed.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl()
							+ "吨" + HwName() + "，运费" + Yf() + "元/吨");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The freight field carries both the shared zero-clearing watcher and this one, which
		// rebuilds smed the same way.
		yfet.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (s.equals("")) {
					smed.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl() + "吨"
							+ HwName() + "，运费" + Yf() + "元/吨");
				} else {
					smed.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl() + "吨"
							+ HwName() + "，运费" + Yf() + "元/吨");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The quantity field gets the same smed rebuild. Its value feeds Sl(), which falls back to
		// "35" when blank.
		slet.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (s.equals("")) {
					smed.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl()
							+ "吨" + HwName() + "，运费" + Yf() + "元/吨");
				} else {
					smed.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl()
							+ "吨" + HwName() + "，运费" + Yf() + "元/吨");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// smed is looked up after the watchers that write it are registered. This works because
		// those watchers only fire on later edits, after this assignment has run.
		smed = (EditText) viewFind.findViewById(R.id.smed);
		sfrsjkcb = (CheckBox) viewFind.findViewById(R.id.sfrsjkcb);
		sfdlyccb = (CheckBox) viewFind.findViewById(R.id.sfdlyccb);
		ljfbbt = (Button) viewFind.findViewById(R.id.ljfbbt);
			// The publish button collects both addresses as plain province+city+county
			// concatenations, the account phone from the "login" preferences, the form fields and
			// two timestamps. It validates the fields in a fixed order and posts them only if all
			// are present.
			ljfbbt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String cf_province = cf_province_tv.getText().toString();
					String cf_city = cf_city_tv.getText().toString();
					String cf_county = cf_county_tv.getText().toString();
					String md_province = md_province_tv.getText().toString();
					String md_city = md_city_tv.getText().toString();
					String md_county = md_county_tv.getText().toString();
					String cfdz = cf_province + cf_city + cf_county;
					String mddz = md_province + md_city + md_county;
					SharedPreferences settings = getSharedPreferences("login", Context.MODE_PRIVATE);
					String phone = settings.getString("phone", "");
					String hw = hwmc.getText().toString();
					String yf = yfet.getText().toString();
					String sl = slet.getText().toString();
					String sjk;
					// A checked box is sent as "否" and an unchecked one as "是". The form reset
					// after a reply checks both boxes again.
					if (sfrsjkcb.isChecked()) {
						sjk = "否";
					} else {
						sjk = "是";
					}
					String dlc;
					if (sfdlyccb.isChecked()) {
						dlc = "否";
					} else {
						dlc = "是";
					}
					String sm = smed.getText().toString();
					// The compact "yyyyMMddHHmmss" stamp becomes sh_number, a 14-digit string that
					// changes each second. The spaced format is sent as the readable sh_time.
					SimpleDateFormat sDateFormat = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					SimpleDateFormat sDateFormat1 = new SimpleDateFormat(
							"yyyy-MM-dd   HH:mm:ss");
					String date1 = sDateFormat1.format(new java.util.Date());
					String date = sDateFormat.format(new java.util.Date());
					// Validation stops at the first empty value and names it in a toast. smed is
					// normally filled by the watchers, so the last check only trips if the user
					// clears it by hand.
					if (cfdz.equals("")) {
						CustomToast.showToast(HomeActivity.this, "请选择出发地", Toast.LENGTH_SHORT);
					} else if (mddz.equals("")) {
						CustomToast.showToast(HomeActivity.this, "请选择目的地", Toast.LENGTH_SHORT);
					} else if (hw.equals("")) {
						CustomToast.showToast(HomeActivity.this, "请输入货物名称", Toast.LENGTH_SHORT);
					} else if (yf.equals("")) {
						CustomToast.showToast(HomeActivity.this, "请输入运费", Toast.LENGTH_SHORT);
					} else if (sl.equals("")) {
						CustomToast.showToast(HomeActivity.this, "请输入数量", Toast.LENGTH_SHORT);
					} else if (sm.equals("")) {
						CustomToast.showToast(HomeActivity.this, "请输入说明", Toast.LENGTH_SHORT);
					} else {
						// A fresh map for each press, captured by getParams below. Keys follow the
						// server's field names, with sh_address for the start and sh_addres for
						// the destination.
						Map<String, String> map = new HashMap<String, String>();
						map.put("sh_number", date);
						map.put("name_phone", phone);
						map.put("sh_address", cfdz);
						map.put("sh_addres", mddz);
						map.put("sh_goods", hw);
						map.put("sh_freight", yf);
						map.put("sh_ys", sl);
						map.put("sh_driver", sjk);
						map.put("sh_plenty", dlc);
						map.put("sh_explain", sm);
						map.put("sh_time", date1);
						map.put("state", "1");
						StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
								"https://www.freight.example/app/release.php",
								new Response.Listener<String>() { // 成功时
									@Override
									public void onResponse(String response) {
										try {
											JSONObject object = new JSONObject(
													response);
											String flag = object
													.getString("flag");
											// Replies "1", "0" and "3" each show their own toast
											// and reset the form. Clearing goods, freight and
											// quantity fires their watchers, so smed ends as
											// "现有天津京南区到北京京台区35吨设备，运费300元/吨". Any other flag leaves
											// the form as it was.
											if (flag.equals("1")) {
												CustomToast.showToast(
														HomeActivity.this, "发布成功",
														Toast.LENGTH_SHORT);
												cf_province_tv.setText("");
												cf_city_tv.setText("");
												cf_county_tv.setText("");
												md_province_tv.setText("");
												md_city_tv.setText("");
												md_county_tv.setText("");
												hwmc.setText("");
												yfet.setText("");
												slet.setText("");
												sfrsjkcb.setChecked(true);
												sfdlyccb.setChecked(true);
											} else if (flag.equals("0")) {
												CustomToast.showToast(
														HomeActivity.this, "发布失败",
														Toast.LENGTH_SHORT);
												cf_province_tv.setText("");
												cf_city_tv.setText("");
												cf_county_tv.setText("");
												md_province_tv.setText("");
												md_city_tv.setText("");
												md_county_tv.setText("");
												hwmc.setText("");
												yfet.setText("");
												slet.setText("");
												sfrsjkcb.setChecked(true);
												sfdlyccb.setChecked(true);
											} else if (flag.equals("3")) {
												CustomToast.showToast(HomeActivity.this,
														"您刚发布，歇一会吧！", Toast.LENGTH_SHORT);
												cf_province_tv.setText("");
												cf_city_tv.setText("");
												cf_county_tv.setText("");
												md_province_tv.setText("");
												md_city_tv.setText("");
												md_county_tv.setText("");
												hwmc.setText("");
												yfet.setText("");
												slet.setText("");
												sfrsjkcb.setChecked(true);
												sfdlyccb.setChecked(true);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(
									VolleyError error) {
							}
						}) {
							@Override
							protected Map<String, String> getParams()
									throws AuthFailureError {
								return map;
							}
						};
						mQueue.add(stringRequest1);
					}

				}
			});
			// The start address is picked in three cascading steps, types 0, 1 and 2. A province
			// choice clears the city and county, and a city choice clears the county, through the
			// matching cases of setprovinceId.
			cf_province_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog(v.getId(), province_list, 0);
				}
			});
			cf_city_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The city grid needs a chosen province, because city_map is keyed by province
					// id. Types 10 and 11 of the other layout also write provinceid, but only one
					// Init pair runs per activity, so the two never mix.
					if (provinceid == null) {
						Toast.makeText(HomeActivity.this, "请选择省", Toast.LENGTH_SHORT)
								.show();
					} else {
						List<Cityinfo> citlist = city_map.get(provinceid);
						dialog(v.getId(), citlist, 1);
					}
				}
			});
			cf_county_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The county grid is looked up by cityid in couny_map, so both levels above it
					// must be chosen first.
					if (provinceid == null || cityid == null) {
						Toast.makeText(HomeActivity.this, "请选择市",
								Toast.LENGTH_SHORT).show();
					} else {
						List<Cityinfo> citlist = couny_map.get(cityid);
						dialog(v.getId(), citlist, 2);
					}

				}
			});
			// The destination side uses a separate set of ids, search_provinceid and
			// search_cityid, under types 3–5. This lets start and destination cascade
			// independently.
			md_province_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog(v.getId(), province_list, 3);
				}
			});
			md_city_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (search_provinceid == null) {
						Toast.makeText(HomeActivity.this, "请选择省", Toast.LENGTH_SHORT)
								.show();
					} else {
						List<Cityinfo> citlist = city_map.get(search_provinceid);
						dialog(v.getId(), citlist, 4);
					}
				}
			});
			md_county_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (search_provinceid == null || search_cityid == null) {
						Toast.makeText(HomeActivity.this, "请选择市",
								Toast.LENGTH_SHORT).show();
					} else {
						List<Cityinfo> citlist = couny_map.get(search_cityid);
						dialog(v.getId(), citlist, 5);
					}
				}
			});
			// The second page toggles between a keyword search (mh_search_ll) and a province/city
			// selection search (xz_search_ll). Both modes fill the same soglv list.
			mh_Switch_tv = (TextView) viewmessage.findViewById(R.id.mh_Switch_tv);
			xz_Switch_tv = (TextView) viewmessage.findViewById(R.id.xz_Switch_tv);
			xz_search_ll = (LinearLayout) viewmessage
					.findViewById(R.id.xz_search_ll);
			mh_search_ll = (LinearLayout) viewmessage
					.findViewById(R.id.mh_search_ll);
			// Keyword and selection results share soglist, soglv and the adapter field.
			// Pull-to-load is enabled up front, and each response then turns it on or off by size.
			soglv = (XListView) viewmessage.findViewById(R.id.search_lv);
			soglist = new ArrayList<SoglvBean>();
			soglv.setXListViewListener(this);
			soglv.setPullLoadEnable(true);
			mQueue = Volley.newRequestQueue(this);
			editText1 = (EditText) viewmessage.findViewById(R.id.editText1);
			Button a_sog_bt = (Button) viewmessage.findViewById(R.id.a_sog_bt);
			// If an adapter already exists, old results are cleared and the list notified before
			// the new request, so stale rows vanish at once. SearchHy clears the list again when
			// its reply arrives.
			a_sog_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (adapter == null) {
						getsog();
					} else {
						soglist.clear();
						adapter.notifyDataSetChanged();
						getsog();
					}
				}
			});
			// Switching to selection mode sets tag to 4, so refresh and load-more route to
			// getSearchsog and getSerarchsogpol. The pickers and the search link are looked up and
			// rewired on every click, which replaces their previous listeners.
			mh_Switch_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mh_search_ll.setVisibility(View.GONE);
					xz_search_ll.setVisibility(View.VISIBLE);
					tag = 4;
					search_cf_province_tv = (TextView) viewmessage.findViewById(R.id.search_cf_province_tv);
					search_cf_city_tv = (TextView) viewmessage.findViewById(R.id.search_cf_city_tv);
					search_md_province_tv = (TextView) viewmessage.findViewById(R.id.search_md_province_tv);
					search_md_city_tv = (TextView) viewmessage.findViewById(R.id.search_md_city_tv);
					a_lj_search_tv = (TextView) viewmessage.findViewById(R.id.a_lj_search_tv);
					search_cf_province_tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog(v.getId(), province_list, 6);
						}
					});
					search_cf_city_tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The start-city grid needs the province chosen under type 6, which
							// stores search_cf_provinceid.
							if (search_cf_provinceid == null) {
								Toast.makeText(HomeActivity.this, "请选择省", Toast.LENGTH_SHORT)
										.show();
							} else {
								List<Cityinfo> citlist = city_map.get(search_cf_provinceid);
								dialog(v.getId(), citlist, 7);
							}
						}
					});
					search_md_province_tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog(v.getId(), province_list, 8);
						}
					});
					search_md_city_tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The destination-city grid needs md_provinceid, which type 8 sets.
							if (md_provinceid == null) {
								Toast.makeText(HomeActivity.this, "请选择省", Toast.LENGTH_SHORT)
										.show();
							} else {
								List<Cityinfo> citlist = city_map.get(md_provinceid);
								dialog(v.getId(), citlist, 9);
							}
						}
					});
					// These search_b_* fields are looked up with the same ids as the search_*
					// views above, so they point to the same views. This is how getSearchsog and
					// getSerarchsogpol read the names chosen through types 6–9.
					search_b_cf_province_tv = (TextView) viewmessage
							.findViewById(R.id.search_cf_province_tv);
					search_b_cf_city_tv = (TextView) viewmessage
							.findViewById(R.id.search_cf_city_tv);
					search_b_md_province_tv = (TextView) viewmessage
							.findViewById(R.id.search_md_province_tv);
					search_b_md_city_tv = (TextView) viewmessage
							.findViewById(R.id.search_md_city_tv);
					a_lj_search_tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (adapter == null) {
								getSearchsog();
							} else {
								soglist.clear();
								adapter.notifyDataSetChanged();
								getSearchsog();
							}

						}
					});
				}
			});
			// Returning to keyword mode sets tag to 1. In this layout onflush and onpol map tag 1
			// to the keyword search getsog and its paging.
			xz_Switch_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mh_search_ll.setVisibility(View.VISIBLE);
					xz_search_ll.setVisibility(View.GONE);
					tag = 1;
				}
			});
			// The car list loads right away. Pull-to-load here only toggles with the result size,
			// since onpol has no paging request for this page.
			Carlist = new ArrayList<MyteamBean>();
			Carlv = (XListView) viewHot.findViewById(R.id.camlv);
			Carlv.setXListViewListener(this);
			Carlv.setPullLoadEnable(true);
			getCar();
			// The release list loads right away. getArelease turns pull-to-load on or off by the
			// number of rows.
			areleaselv = (XListView) viewNews.findViewById(R.id.areleaselv);
			areleaselv.setXListViewListener(this);
			arelearselist = new ArrayList<AreleaseBean>();
			mQueue = Volley.newRequestQueue(this);
			getArelease();
			// This order defines page indices 0–3. MyOnClickListener and MyOnPageChangeListener
			// map those same indices to tag values.
			views.add(viewFind);
			views.add(viewmessage);
			views.add(viewHot);
			views.add(viewNews);
			viewPager.setAdapter(new MyViewPagerAdapter(views));
			viewPager.setCurrentItem(0);
			viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private XListView areleaselv, Carlv, srlv, b_srl_lv, soglv;
	private List<AreleaseBean> arelearselist;
	private Button addsrl_btn;
	private View Viewarelease_item;
	/**
	 * Shared by both layouts' goods lists. It stays null until the first search reply binds one,
	 * and the search buttons use that to decide whether to clear old rows first.
	 */
	private SoglvAdapter adapter;
	private ArrayList<SoglvBean> soglist;
	private ArrayList<MyteamBean> Carlist;
	private ArrayList<SrlBean> srllist;
	private SrlAdapter srladapter;
	private EditText editText1;
	private PopupWindow mPopupWindow;
	private int mScreenWidth;
	private int mPopupWindowWidth;
	private int mPopupWindowHeight;
	private TextView mh_Switch_tv, xz_Switch_tv, search_b_cf_province_tv,
			search_b_cf_city_tv, search_b_md_province_tv, search_b_md_city_tv,
			search_cf_province_tv, search_md_province_tv, search_cf_city_tv,
			search_md_city_tv, a_lj_search_tv, lj_search_tv,
			search_b_province_tv, search_b_city_tv;
	private LinearLayout mh_search_ll, xz_search_ll;

	/**
	 * Load-more for an information search filtered by the province and city text views. The
	 * current list size is sent as "num", so with 10 rows loaded the server is asked for rows
	 * after the tenth. Reply rows are appended, not replaced.
	 */
	private void getLoadMessagepart1(){
		Messagemap1 = new HashMap<String, String>();
		String size1 = String.valueOf(listMessage.size());
		Messagemap1.put("num", size1);
		Messagemap1.put("addres", search_b_province_tv.getText().toString()
				+ search_b_city_tv.getText().toString());
		StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
				"https://www.freight.example/app/cxministry.php",
				new Response.Listener<String>() { // 成功时
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							JSONArray obj = object.getJSONArray("aa");
							// Each appended row rebinds a new adapter and sets pull-to-load by the
							// running count. Load-more stays off below 5 rows, so a reply taking
							// the list to 3 rows disables it and one taking it to 7 enables it.
							for (int i = 0; i < obj.length(); i++) {
								JSONObject object1 = obj.getJSONObject(i);
								String name = object1.getString("enterprise");
								String site = object1.getString("address");
								String name_phone = object1
										.getString("name_phone");
								MessagePartBean partBean = new MessagePartBean(
										name, site, name_phone);
								listMessage.add(partBean);
								if (listMessage.size() < 5) {
									messagepart_search_lv.setPullLoadEnable(false);
								} else {
									messagepart_search_lv.setPullLoadEnable(true);
								}
								MessagePartAdapater messageadapater = new MessagePartAdapater(
										HomeActivity.this, listMessage);
								messagepart_search_lv.setAdapter(messageadapater);
								messageadapater.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() { // 失败时
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return Messagemap1;
			}
		};
		mQueue.add(stringRequest1);
	}

	/**
	 * Load-more for the keyword information search. The filter is read again from editText2 at
	 * this moment, so editing the box after a search changes what the next page is filtered by.
	 * The list size is the offset, as in getLoadMessagepart1.
	 */
	private void getLoadMessagePart() {
		Messagemap1 = new HashMap<String, String>();
		String size1 = String.valueOf(listMessage.size());
		Messagemap1.put("num", size1);
		Messagemap1.put("addres", editText2.getText().toString());
		StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
				"https://www.freight.example/app/cxministry.php",
				new Response.Listener<String>() { // 成功时
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							JSONArray obj = object.getJSONArray("aa");
							for (int i = 0; i < obj.length(); i++) {
								JSONObject object1 = obj.getJSONObject(i);
								String name = object1.getString("enterprise");
								String site = object1.getString("address");
								String name_phone = object1
										.getString("name_phone");
								MessagePartBean partBean = new MessagePartBean(
										name, site, name_phone);
								listMessage.add(partBean);
								if (listMessage.size() < 5) {
									messagepart_search_lv.setPullLoadEnable(false);
								} else {
									messagepart_search_lv.setPullLoadEnable(true);
								}
								MessagePartAdapater messageadapater = new MessagePartAdapater(
										HomeActivity.this, listMessage);
								messagepart_search_lv.setAdapter(messageadapater);
								messageadapater.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() { // 失败时
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return Messagemap1;
			}
		};
		mQueue.add(stringRequest1);
	}

	/**
	 * Runs a fresh information search with the Messagemap built by the search button, so the
	 * button must have been pressed once before a refresh can call this. A reply row whose flag is
	 * "0" shows the empty-result toast and binds an empty adapter. Every other row is appended.
	 */
	protected void getMessagePart() {
		StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
				"https://www.freight.example/app/cxministry.php",
				new Response.Listener<String>() { // 成功时
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							JSONArray obj = object.getJSONArray("aa");
							// The list is cleared only after the reply has parsed and "aa" was
							// found. If the reply is malformed, the previous results stay on
							// screen.
							listMessage.clear();
							for (int i = 0; i < obj.length(); i++) {
								JSONObject object1 = obj.getJSONObject(i);
								String flag = object1.getString("flag");
								if (flag.equals("0")) {
									Toast.makeText(HomeActivity.this, "没有信息部的信息",
											Toast.LENGTH_SHORT).show();
									messagepart_search_lv.setAdapter(new MessagePartAdapater(
											HomeActivity.this, listMessage));
								} else {
									String name = object1
											.getString("enterprise");
									String site = object1.getString("address");
									String name_phone = object1
											.getString("name_phone");
									MessagePartBean partBean = new MessagePartBean(
											name, site, name_phone);
									listMessage.add(partBean);
									// With fewer than 5 rows load-more is disabled, matching the
									// threshold used by the paging request for this list.
									if (listMessage.size() < 5) {
										messagepart_search_lv.setPullLoadEnable(false);
									} else {
										messagepart_search_lv.setPullLoadEnable(true);
									}
									MessagePartAdapater messageadapater = new MessagePartAdapater(
											HomeActivity.this, listMessage);
									messagepart_search_lv.setAdapter(messageadapater);
									messageadapater.notifyDataSetChanged();
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() { // 失败时
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return Messagemap;
			}
		};
		mQueue.add(stringRequest1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (1 == resultCode) {
			boolean state = data.getBooleanExtra("data", false);
			if (state) {
				getsrl();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fetches the user's own releases for the account phone saved under "login", stored in phones.
	 * The request sends the fixed values state "2" and tiaoshu "1", then replaces the whole list
	 * with the rows under "aa".
	 */
	private void getArelease() {
		MainApplication mApp = MainApplication.getInstance();
		SharedPreferences settings = mApp.getSharedPreferences("login", Context.MODE_PRIVATE);
		phones = settings.getString("phone", "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("name_phone", phones);
		map.put("state", "2");
		map.put("tiaoshu", "1");
		StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
				"https://www.freight.example/app/irelease.php",
				new Response.Listener<String>() { // 成功时
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							JSONArray obj = object.getJSONArray("aa");
							// Cleared after parsing, so a failed reply leaves the old list. Each
							// row keeps only sh_explain and sh_number, and "0" is passed as the
							// bean's second value.
							arelearselist.clear();
							for (int i = 0; i < obj.length(); i++) {
								JSONObject object1 = obj.getJSONObject(i);
								String flag = object1.getString("sh_explain");
								String number = object1.getString("sh_number");
								AreleaseBean areleaseBean = new AreleaseBean(
										flag, "0", number);
								arelearselist.add(areleaseBean);
								// Load-more is enabled only once the list reaches 20 rows. Each
								// row also rebinds a new adapter over the same list.
								if (arelearselist.size() < 20) {
									areleaselv.setPullLoadEnable(false);
								} else {
									areleaselv.setPullLoadEnable(true);
								}
								areleaselv.setAdapter(new AreleaseAdapter(
										HomeActivity.this, arelearselist));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() { // 失败时
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			}
		};
		mQueue.add(stringRequest1);
	}

	/**
	 * Loads the car list for the saved phone from the "a" array of the reply. The list is emptied
	 * and an empty adapter bound before the rows are added, so a reply with no rows shows an empty
	 * list instead of old data.
	 */
	private void getCar() {
		SharedPreferences settings = getSharedPreferences("login", Context.MODE_PRIVATE);
		String phone1 = settings.getString("phone", "");
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("name_phone", phone1);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.freight.example/app/icar.php", new Response.Listener<String>() { // 成功时
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object1 = new JSONObject(response);
					JSONArray array = object1.getJSONArray("a");
					Carlist.clear();
					Carlv.setAdapter(new MyteamAdapter(HomeActivity.this, Carlist));
					for (int j = 0; j < array.length(); j++) {
						JSONObject object = array.getJSONObject(j);
						String name = object.getString("name");
						cph = object.getString("number");
						phone4 = object.getString("phone");
						MyteamBean myteam = new MyteamBean(name, cph, phone4);
						Carlist.add(myteam);
						// Load-more turns on at 20 rows. With 19 cars it stays off, with 20 it
						// turns on.
						if (Carlist.size() < 20) {
							Carlv.setPullLoadEnable(false);
						} else {
							Carlv.setPullLoadEnable(true);
						}
						Carlv.setAdapter(new MyteamAdapter(HomeActivity.this,
								Carlist));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() { // 失败时
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return map1;
			}
		};
		mQueue.add(stringRequest);
	}

	/**
	 * Loads the attention list for the saved phone with state "3". The queue is created here if it
	 * does not exist yet. The reply's "a" array is kept in the attention field, and the list is
	 * cleared before DisposeAttentionls refills it.
	 */
	private void getAttention() {
		Map<String, String> map1 = new HashMap<String, String>();
		MainApplication mApp = MainApplication.getInstance();
		SharedPreferences settings = mApp.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		String phone = settings.getString("phone", "");
		if (mQueue == null)
			mQueue = Volley.newRequestQueue(this);
		map1.put("name_phone", phone);
		map1.put("state", "3");
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.freight.example/app/guanzhu.php", new Response.Listener<String>() {

			@Override
			public void onResponse(String attent) {
				try {
					JSONObject object = new JSONObject(attent);
					JSONArray attention = object.getJSONArray("a");
					HomeActivity.this.attention = attention;
					Attentionls.clear();
					DisposeAttentionls(attention);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return map1;
			}
		};
		mQueue.add(stringRequest);
	}

	private XListView Attentionlv;
	private List<AttentionBean> Attentionls;
	private AttentionAdapter attentionAdapter;

	/**
	 * Appends one AttentionBean per row. The try sits inside the loop, so a row missing
	 * "enterprise", "user", "id" or "contact" is skipped while the others load. A new adapter is
	 * bound after each row, and load-more is on only from 20 rows.
	 */
	protected void DisposeAttentionls(JSONArray attention) {
		for (int i = 0; i < attention.length(); i++) {
			try {
				JSONObject object1 = attention.getJSONObject(i);
				String name = object1.getString("enterprise");
				String site = object1.getString("user");
				String id = object1.getString("id");
				String phone = object1.getString("contact");
				AttentionBean bean = new AttentionBean(name, site, id, phone);
				Attentionls.add(bean);
				if (Attentionls.size() < 20) {
					Attentionlv.setPullLoadEnable(false);
				} else {
					Attentionlv.setPullLoadEnable(true);
				}
				attentionAdapter = new AttentionAdapter(this, Attentionls);
				Attentionlv.setAdapter(attentionAdapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the special-line list for the saved phone with state "3". Each entry of the reply's
	 * "str" array gives a start ("str1") and a destination ("str2"). The list is cleared after
	 * parsing and refilled, with load-more on from 20 rows.
	 */
	private void getsrl() {
		Map<String, String> map = new HashMap<String, String>();
		MainApplication mApp = MainApplication.getInstance();
		SharedPreferences settings = mApp.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		String phone = settings.getString("phone", "");
		map.put("state", "3");
		map.put("name_phone", phone);
		StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
				"https://www.freight.example/app/private.php",
				new Response.Listener<String>() { // 成功时
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							JSONArray array = object.getJSONArray("str");
							srllist.clear();
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								String cfd = obj.getString("str1");
								String mdd = obj.getString("str2");
								SrlBean bean = new SrlBean(cfd, mdd);
								srllist.add(bean);
								if (srllist.size() < 20) {
									srlv.setPullLoadEnable(false);
								} else {
									srlv.setPullLoadEnable(true);
								}
								srladapter = new SrlAdapter(HomeActivity.this,
										srllist);
								srlv.setAdapter(srladapter);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() { // 失败时
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			}
		};
		mQueue.add(stringRequest1);
	}

	/**
	 * Keyword goods search on the start address typed in editText1. An empty box shows a toast and
	 * sends nothing. Otherwise the map of phone ("dh"), address and state "2" goes to SearchHy,
	 * which replaces the list.
	 */
	private void getsog() {
		String sousuo = editText1.getText().toString();
		MainApplication mApp = MainApplication.getInstance();
		SharedPreferences settings = mApp.getSharedPreferences(
				"login", Context.MODE_PRIVATE);
		String phone = settings.getString("phone", "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("dh", phone);
		map.put("sh_address", sousuo);
		map.put("state", "2");
		if (sousuo.equals("")) {
			Toast.makeText(this, "请填写出发地", Toast.LENGTH_SHORT).show();
		} else {
			SearchHy(map);
		}
	}

	/**
	 * Load-more for the keyword goods search, using the current soglist size as the "num" offset.
	 * Rows are appended with Tage stored in each bean. Unlike getsog, it sends even when the box
	 * is empty.
	 */
	private void getsogpol() {
		String sousuo = editText1.getText().toString();
		MainApplication mApp = MainApplication.getInstance();
		SharedPreferences settings = mApp.getSharedPreferences(
				"login", Context.MODE_PRIVATE);
		String phone = settings.getString("phone", "");
		Map<String, String> polmap = new HashMap<String, String>();
		String size = String.valueOf(soglist.size());
		polmap.put("sh_address", sousuo);
		polmap.put("dh", phone);
		polmap.put("num", size);
		polmap.put("state", "2");
		StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
				"https://www.freight.example/app/shopping.php",
				new Response.Listener<String>() { // 成功时
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							JSONArray obj = object.getJSONArray("aa");
							for (int i = 0; i < obj.length(); i++) {
								JSONObject object1 = obj.getJSONObject(i);
								String cfdz = object1.getString("sh_address");
								String mdd = object1.getString("sh_addres");
								String sm = object1.getString("sh_explain");
								String lxr = object1.getString("customer_user");
								String phone = object1.getString("name_phone");
								String time = object1.getString("sh_time");
								String sh_number = object1
										.getString("sh_number");
								SoglvBean bean = new SoglvBean(cfdz, mdd, sm,
										lxr, phone, time, sh_number, Tage);
								soglist.add(bean);
								// Load-more is enabled only from 5 rows, the same threshold that
								// SearchHy and getSerarchsogpol use.
								if (soglist.size() < 5) {
									soglv.setPullLoadEnable(false);
								} else {
									soglv.setPullLoadEnable(true);
								}
								adapter = new SoglvAdapter(HomeActivity.this,
										soglist);
								soglv.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() { // 失败时
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return polmap;
			}
		};
		mQueue.add(stringRequest1);
	}

	/**
	 * Load-more for the selection search. The start and destination are each province+city text
	 * joined, with the list size as the offset. There is no empty check here, so it sends whatever
	 * the pickers hold.
	 */
	private void getSerarchsogpol() {
		String cfd = search_b_cf_province_tv.getText().toString()
				+ search_b_cf_city_tv.getText().toString();
		String mdd = search_b_md_province_tv.getText().toString()
				+ search_b_md_city_tv.getText().toString();
		MainApplication mApp = MainApplication.getInstance();
		SharedPreferences settings = mApp.getSharedPreferences(
				"login", Context.MODE_PRIVATE);
		String phone = settings.getString("phone", "");
		Map<String, String> polmap = new HashMap<String, String>();
		polmap.put("dh", phone);
		polmap.put("sh_address", cfd);
		polmap.put("sh_addres", mdd);
		polmap.put("num", soglist.size() + "");
		polmap.put("state", "2");
		StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
				"https://www.freight.example/app/shopping.php",
				new Response.Listener<String>() { // 成功时
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							JSONArray obj = object.getJSONArray("aa");
							for (int i = 0; i < obj.length(); i++) {
								JSONObject object1 = obj.getJSONObject(i);
								String cfdz = object1.getString("sh_address");
								String mdd = object1.getString("sh_addres");
								String sm = object1.getString("sh_explain");
								String lxr = object1.getString("customer_user");
								String phone = object1.getString("name_phone");
								String time = object1.getString("sh_time");
								String sh_number = object1
										.getString("sh_number");
								SoglvBean bean = new SoglvBean(cfdz, mdd, sm,
										lxr, phone, time, sh_number, Tage);
								soglist.add(bean);
								if (soglist.size() < 5) {
									soglv.setPullLoadEnable(false);
								} else {
									soglv.setPullLoadEnable(true);
								}
								adapter = new SoglvAdapter(HomeActivity.this,
										soglist);
								soglv.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() { // 失败时
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return polmap;
			}
		};
		mQueue.add(stringRequest1);
	}

	/**
	 * Selection search needs both addresses. If only the start province is chosen, the destination
	 * is "" and a toast appears with no request. The names come from the search_b_* views, which
	 * in either layout are the pickers on the search page.
	 */
	private void getSearchsog() {
		String cfd = search_b_cf_province_tv.getText().toString()
				+ search_b_cf_city_tv.getText().toString();
		String mdd = search_b_md_province_tv.getText().toString()
				+ search_b_md_city_tv.getText().toString();
		MainApplication mApp = MainApplication.getInstance();
		SharedPreferences settings = mApp.getSharedPreferences(
				"login", Context.MODE_PRIVATE);
		String phone = settings.getString("phone", "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("dh", phone);
		map.put("sh_address", cfd);
		map.put("sh_addres", mdd);
		map.put("state", "2");
		if (cfd.equals("") || mdd.equals("")) {
			Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
		} else {
			SearchHy(map);
		}
	}

	/**
	 * The common full-search request used by getsog, getSearchsog and callBack. On a reply it
	 * clears soglist and notifies any existing adapter first, then appends each row. A row whose
	 * flag is "0" only shows the no-goods toast.
	 */
	private void SearchHy(Map<String, String> map) {
		StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
				"https://www.freight.example/app/shopping.php",
				new Response.Listener<String>() { // 成功时
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							JSONArray obj = object.getJSONArray("aa");
							soglist.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							for (int i = 0; i < obj.length(); i++) {
								JSONObject object1 = obj.getJSONObject(i);
								String flag = object1.getString("flag");
								if (flag.equals("0")) {
									Toast.makeText(HomeActivity.this,
											"没有货源的信息", Toast.LENGTH_SHORT).show();
								} else {
									String cfdz = object1
											.getString("sh_address");
									String mdd = object1.getString("sh_addres");
									String sm = object1
											.getString("sh_explain");
									String lxr = object1
											.getString("customer_user");
									String phone = object1
											.getString("name_phone");
									String time = object1.getString("sh_time");
									String sh_number = object1
											.getString("sh_number");
									SoglvBean bean = new SoglvBean(cfdz, mdd,
											sm, lxr, phone, time, sh_number,
											Tage);
									soglist.add(bean);
									if (soglist.size() < 5) {
										soglv.setPullLoadEnable(false);
									} else {
										soglv.setPullLoadEnable(true);
									}
									// A new adapter is created for every appended row and stored
									// in the shared field, which is how the search buttons later
									// know results exist.
									adapter = new SoglvAdapter(
											HomeActivity.this, soglist);
									soglv.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() { // 失败时
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			}
		};
		mQueue.add(stringRequest1);
	}

	/**
	 * Marks the activity as the first layout (Tage 1) and binds the four tabs to page indices 0–3.
	 * The tabs are listed in the same order as the pages.
	 */
	private void InitTextView() {
		Tage = 1;
		textFind = (TextView) findViewById(R.id.tv_beautifu_find);
		textHot = (TextView) findViewById(R.id.tv_beautifu_hot);
		textNews = (TextView) findViewById(R.id.tv_beautifu_news);
		textmessage = (TextView) findViewById(R.id.tv_message);
		b_srl_lv = (XListView) textNews.findViewById(R.id.srl_lv);
		textFind.setOnClickListener(new MyOnClickListener(0));
		textmessage.setOnClickListener(new MyOnClickListener(1));
		textHot.setOnClickListener(new MyOnClickListener(2));
		textNews.setOnClickListener(new MyOnClickListener(3));
	}

	/**
	 * Marks the activity as the second layout (Tage 0). Its second tab is the tv_supply view
	 * instead of tv_message, and it maps to the same indices.
	 */
	private void InitTextView1() {
		Tage = 0;
		textFind = (TextView) findViewById(R.id.tv_beautifu_find);
		textmessage = (TextView) findViewById(R.id.tv_supply);
		textHot = (TextView) findViewById(R.id.tv_beautifu_hot);
		textNews = (TextView) findViewById(R.id.tv_beautifu_news);
		textFind.setOnClickListener(new MyOnClickListener(0));
		textmessage.setOnClickListener(new MyOnClickListener(1));
		textHot.setOnClickListener(new MyOnClickListener(2));
		textNews.setOnClickListener(new MyOnClickListener(3));
	}

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate. It runs before super.onDestroy so the
		// receiver is gone before teardown continues.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@SuppressLint("InflateParams")
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		viewFind = inflater.inflate(R.layout.pager_discover, null);
		viewmessage = inflater.inflate(R.layout.b_search_message, null);
		viewHot = inflater.inflate(R.layout.special_railway_line, null);
		viewNews = inflater.inflate(R.layout.concern_about_me, null);
		// These locals shadow the fields of the same names, so in this layout those fields stay
		// unset and only the listeners below use the views.
		final LinearLayout mh_search_ll = (LinearLayout) viewFind
				.findViewById(R.id.mh_search_ll);
		final LinearLayout xz_search_ll = (LinearLayout) viewFind
				.findViewById(R.id.xz_search_ll);
		final TextView mh_Switch_tv = (TextView) viewFind
				.findViewById(R.id.mh_Switch_tv);
		final TextView xz_Switch_tv = (TextView) viewFind
				.findViewById(R.id.xz_Switch_tv);
		mh_Switch_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mh_search_ll.setVisibility(View.GONE);
				xz_search_ll.setVisibility(View.VISIBLE);
				tag = 4;
			}
		});
		xz_Switch_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mh_search_ll.setVisibility(View.VISIBLE);
				xz_search_ll.setVisibility(View.GONE);
				// Keyword mode is tag 0 here, not 1 as in the other layout, because this search
				// sits on page 0 and onflush with Tage 1 maps tag 0 to getsog.
				tag = 0;
			}
		});
		soglv = (XListView) viewFind.findViewById(R.id.soglv);
		soglist = new ArrayList<SoglvBean>();
		soglv.setXListViewListener(this);
		mQueue = Volley.newRequestQueue(this);
		editText1 = (EditText) viewFind.findViewById(R.id.editText1);
		Button sog_bt = (Button) viewFind.findViewById(R.id.sog_bt);
		sog_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter == null) {
					getsog();
				} else {
					soglist.clear();
					adapter.notifyDataSetChanged();
					getsog();
				}
			}
		});
		lj_search_tv = (TextView) viewFind.findViewById(R.id.lj_search_tv);
		search_b_cf_province_tv = (TextView) viewFind
				.findViewById(R.id.search_b_cf_province_tv);
		search_b_cf_city_tv = (TextView) viewFind
				.findViewById(R.id.search_b_cf_city_tv);
		search_b_md_province_tv = (TextView) viewFind
				.findViewById(R.id.search_b_md_province_tv);
		search_b_md_city_tv = (TextView) viewFind
				.findViewById(R.id.search_b_md_city_tv);
		lj_search_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same clear-then-search pattern as the keyword button, but it requires both
				// selected addresses through getSearchsog.
				if (adapter == null) {
					getSearchsog();
				} else {
					soglist.clear();
					adapter.notifyDataSetChanged();
					getSearchsog();
				}
			}
		});
		search_b_cf_province_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Types 10–13 drive this layout's selection pickers. The start side reuses
				// provinceid and cityid, and the destination side uses md_provinceid and
				// md_cityid.
				dialog(v.getId(), province_list, 10);
			}
		});
		search_b_cf_city_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (provinceid == null) {
					Toast.makeText(HomeActivity.this, "请选择省", Toast.LENGTH_SHORT)
							.show();
				} else {
					List<Cityinfo> citlist = city_map.get(provinceid);
					dialog(v.getId(), citlist, 11);
				}
			}
		});
		search_b_md_province_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog(v.getId(), province_list, 12);
			}
		});
		search_b_md_city_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (md_provinceid == null) {
					Toast.makeText(HomeActivity.this, "请选择省", Toast.LENGTH_SHORT)
							.show();
				} else {
					List<Cityinfo> citlist = city_map.get(md_provinceid);
					dialog(v.getId(), citlist, 13);
				}
			}
		});
		messagepart_search_lv = (XListView) viewmessage
				.findViewById(R.id.b_search_lv);
		editText2 = (EditText) viewmessage.findViewById(R.id.edt_1);
		messagepart_search_lv.setXListViewListener(this);
		Button sogbt = (Button) viewmessage.findViewById(R.id.b_sog_bt);
		// Each search with a non-empty box creates a new result list and a new query map before
		// getMessagePart. Old results are therefore dropped, and later refreshes reuse this query.
		sogbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String et2 = editText2.getText().toString();
				if (et2.equals("")) {
					Toast.makeText(HomeActivity.this, "请输入搜索信息",
							Toast.LENGTH_SHORT).show();
				} else {
					listMessage = new ArrayList<MessagePartBean>();
					Messagemap = new HashMap<String, String>();
					Messagemap.put("addres", et2);
					getMessagePart();
				}
			}
		});
		mQueue = Volley.newRequestQueue(this);
		srlv = (XListView) viewHot.findViewById(R.id.srl_lv);
		srlv.setXListViewListener(this);
		srllist = new ArrayList<SrlBean>();
		getsrl();
		addsrl_btn = (Button) viewHot.findViewById(R.id.addsrl_btn);
		// Opens the add-line screen with request code 1. onActivityResult reloads this list when
		// the child reports success.
		addsrl_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,AddsrlActivity.class);
				HomeActivity.this.startActivityForResult(intent, 1);
			}
		});
		Attentionlv = (XListView) viewNews.findViewById(R.id.camlv);
		Attentionlv.setXListViewListener(this);
		Attentionls = new ArrayList<AttentionBean>();
		getAttention();
		views.add(viewFind);
		views.add(viewmessage);
		views.add(viewHot);
		views.add(viewNews);
		// The pager adapter gets the same list of views in the order added, and the first page is
		// selected before the listener is attached.
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Receives "NEW_CITY_DATA" broadcasts and copies their "city_data" string into departtv when i
	 * is 0 or destinationtv when i is 1. Any other value of i ignores the broadcast.
	 */
	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String content = intent.getStringExtra("city_data");
			if (i == 0) {
				departtv.setText(content);
			} else if (i == 1) {
				destinationtv.setText(content);
			}

		}
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onflush();
			}
		}, 1000);
	}

	/**
	 * Routes a refresh by layout and tag. Each branch reads the previous timestamp for its key
	 * (default "0"), starts the request and stops the refresh animation without waiting for the
	 * reply. It then stores the current time in milliseconds and shows the gap to the previous
	 * refresh. The key "sogtime" is shared by the keyword, selection and information searches, so
	 * their labels measure from whichever of them refreshed last.
	 */
	private void onflush() {
		if (Tage == 1) {
			if (tag == 0) {
				SharedPreferences share = MainApplication.getInstance()
						.getSharedPreferences("login", Context.MODE_PRIVATE);
				lastRef = share.getString("sogtime", "0");
				getsog();
				soglv.stopRefresh();
				MainApplication.getInstance().getshare().edit()
						.putString("sogtime", String.valueOf(new Date().getTime()))
						.commit();
				soglv.setRefreshTime(CountDown.getRefTime(lastRef));
			} else if (tag == 1) {
				SharedPreferences share = MainApplication.getInstance()
						.getSharedPreferences("login", Context.MODE_PRIVATE);
				lastRef = share.getString("sogtime", "0");
				getMessagePart();
				messagepart_search_lv.stopRefresh();
				MainApplication.getInstance().getshare().edit()
						.putString("sogtime", String.valueOf(new Date().getTime()))
						.commit();
				messagepart_search_lv.setRefreshTime(CountDown.getRefTime(lastRef));
			} else if (tag == 2) {
				SharedPreferences share = MainApplication.getInstance()
						.getSharedPreferences("login", Context.MODE_PRIVATE);
				lastRef = share.getString("srltime", "0");
				getsrl();
				srlv.stopRefresh();
				MainApplication.getInstance().getshare().edit()
						.putString("srltime", String.valueOf(new Date().getTime()))
						.commit();
				srlv.setRefreshTime(CountDown.getRefTime(lastRef));
			} else if (tag == 3) {
				SharedPreferences share = MainApplication.getInstance()
						.getSharedPreferences("login", Context.MODE_PRIVATE);
				lastRef = share.getString("attentiontime", "0");
				getAttention();
				Attentionlv.stopRefresh();
				MainApplication
						.getInstance()
						.getshare()
						.edit()
						.putString("attentiontime",
								String.valueOf(new Date().getTime())).commit();
				Attentionlv.setRefreshTime(CountDown.getRefTime(lastRef));
			} else if (tag == 4) {
				SharedPreferences share = MainApplication.getInstance()
						.getSharedPreferences("login", Context.MODE_PRIVATE);
				lastRef = share.getString("sogtime", "0");
				getSearchsog();
				soglv.stopRefresh();
				MainApplication.getInstance().getshare().edit()
						.putString("sogtime", String.valueOf(new Date().getTime()))
						.commit();
				soglv.setRefreshTime(CountDown.getRefTime(lastRef));
			}
		} else if (Tage == 0) {
			if (tag == 1) {
				SharedPreferences share = MainApplication.getInstance()
						.getSharedPreferences("login", Context.MODE_PRIVATE);
				lastRef = share.getString("sogtime", "0");
				getsog();
				soglv.stopRefresh();
				MainApplication.getInstance().getshare().edit()
						.putString("sogtime", String.valueOf(new Date().getTime()))
						.commit();
				soglv.setRefreshTime(CountDown.getRefTime(lastRef));
			} else if (tag == 2) {
				SharedPreferences share = MainApplication.getInstance()
						.getSharedPreferences("login", Context.MODE_PRIVATE);
				lastRef = share.getString("Cartime", "0");
				getCar();
				Carlv.stopRefresh();
				MainApplication.getInstance().getshare().edit()
						.putString("Cartime", String.valueOf(new Date().getTime()))
						.commit();
				Carlv.setRefreshTime(CountDown.getRefTime(lastRef));
			} else if (tag == 3) {
				SharedPreferences share = MainApplication.getInstance()
						.getSharedPreferences("login", Context.MODE_PRIVATE);
				lastRef = share.getString("areleasetime", "0");
				getArelease();
				areleaselv.stopRefresh();
				// The release list also stops any load-more animation here, since onpol has no
				// paging request for it.
				areleaselv.stopLoadMore();
				MainApplication
						.getInstance()
						.getshare()
						.edit()
						.putString("areleasetime",
								String.valueOf(new Date().getTime())).commit();
				areleaselv.setRefreshTime(CountDown.getRefTime(lastRef));
			} else if (tag == 4) {
				SharedPreferences share = MainApplication.getInstance()
						.getSharedPreferences("login", Context.MODE_PRIVATE);
				lastRef = share.getString("sogtime", "0");
				getSearchsog();
				soglv.stopRefresh();
				MainApplication.getInstance().getshare().edit()
						.putString("sogtime", String.valueOf(new Date().getTime()))
						.commit();
				soglv.setRefreshTime(CountDown.getRefTime(lastRef));
			}
		}
	}

	@Override
	public void onLoadMore() {
		onload();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onpol();
			}
		}, 1000);
	}

	public void onload() {
	}

	/**
	 * Routes load-more by layout and tag to the paging requests, which append using the current
	 * list size as the offset. Pages without a paging request (special lines, attention, cars,
	 * releases) only stop the footer animation.
	 */
	private void onpol() {
		if (Tage == 1) {
			if (tag == 0) {
				getsogpol();
				soglv.stopLoadMore();
			} else if (tag == 1) {
				getLoadMessagePart();
				messagepart_search_lv.stopLoadMore();
			} else if (tag == 4) {
				getSerarchsogpol();
				soglv.stopLoadMore();
			} else if (tag == 5) {
				getLoadMessagepart1();
				messagepart_search_lv.stopLoadMore();
			} else if (tag == 2) {
				srlv.stopLoadMore();
			} else if (tag == 3) {
				Attentionlv.stopLoadMore();
			}
		} else if (Tage == 0) {
			if (tag == 1) {
				getsogpol();
				soglv.stopLoadMore();
			} else if (tag == 4) {
				getSerarchsogpol();
				soglv.stopLoadMore();
			} else if (tag == 2) {
				Carlv.stopLoadMore();
			} else if (tag == 3) {
				areleaselv.stopLoadMore();
			}
		}
	}

	/**
	 * Filled once in onCreate from area.json. The province list feeds every province grid, and the
	 * two maps are looked up by the chosen province id and city id.
	 */
	private List<Cityinfo> province_list = new ArrayList<Cityinfo>();
	private HashMap<String, List<Cityinfo>> city_map = new HashMap<String, List<Cityinfo>>();
	private HashMap<String, List<Cityinfo>> couny_map = new HashMap<String, List<Cityinfo>>();
	/**
	 * provinceid and cityid are written by types 0/1 and 10/11, counyid by type 2. The search_*
	 * ids belong to the publish form's destination (types 3–5), and search_cf_* and md_* to the
	 * selection searches (types 6–13).
	 */
	private String provinceid = null;
	private String cityid = null;
	private String provincename = null;
	private String counyid = null;
	private String md_provinceid = null;
	private String search_cf_provinceid = null;
	private String search_cf_cityid = null;
	private String md_cityid = null;
	private String search_provinceid=null;
	private String search_cityid=null ;
	private String search_counyid=null ;
	/**
	 * Holds the most recently created picker dialog. setprovinceId dismisses it, so a choice must
	 * follow a dialog call.
	 */
	private AlertDialog dialog;
	/**
	 * Shows a grid of the given places in a new dialog and replaces the dialog field. The grid's
	 * own item listener does nothing, and type is handed to CitySelectAdapter together with the
	 * list. The first parameter is not used in this body.
	 */
	protected void dialog(int select, List<Cityinfo> list, final int type) {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View view = inflater.inflate(R.layout.city_xz_gridview, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.setView(view).create();
		GridView city_gv = (GridView) view.findViewById(R.id.city_gv);
		city_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
									long id) {
			}
		});
		final CitySelectAdapter adapter = new CitySelectAdapter(this,
				list, type, 3);
		city_gv.setAdapter(adapter);
		dialog.show();
	}

	/**
	 * Applies a picked place for a type code. It stores the id for the next level's lookup and
	 * shows the name, and changing a province or city clears every level below it. This prevents a
	 * city or county from another region staying selected. Codes 0–5 are the publish form, 6–9 the
	 * second layout's selection search and 10–13 the first layout's. Several of the publish-form
	 * codes also rebuild the smed description.
	 */
	public void setprovinceId(final int type, String infoid, String infoname) {
		switch (type) {
			case 0:
				provinceid = infoid;
				cf_province_tv.setText(infoname);
				smed.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl() + "吨"
						+ HwName() + "，运费" + Yf() + "元/吨");
				cityid = null;
				counyid = null;
				cf_city_tv.setText("");
				cf_county_tv.setText("");
				break;
			case 1:
				cityid = infoid;
				cf_city_tv.setText(infoname);
				smed.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl() + "吨"
						+ HwName() + "，运费" + Yf() + "元/吨");
				counyid = null;
				cf_county_tv.setText("");
				break;
			case 2:
				counyid = infoid;
				cf_county_tv.setText(infoname);
				break;
			case 3:
				search_provinceid = infoid;
				md_province_tv.setText(infoname);
				smed.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl() + "吨"
						+ HwName() + "，运费" + Yf() + "元/吨");
				search_cityid = null;
				search_counyid = null;
				md_city_tv.setText("");
				md_county_tv.setText("");
				break;
			case 4:
				search_cityid = infoid;
				md_city_tv.setText(infoname);
				smed.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl() + "吨"
						+ HwName() + "，运费" + Yf() + "元/吨");
				search_counyid = null;
				md_county_tv.setText("");
				break;
			case 5:
				search_counyid = infoid;
				md_county_tv.setText(infoname);
				smed.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl() + "吨"
						+ HwName() + "，运费" + Yf() + "元/吨");
				break;
			case 6:
				search_cf_provinceid = infoid;
				search_cf_province_tv.setText(infoname);
				search_cf_cityid = null;
				search_cf_city_tv.setText("");
				break;
			case 7:
				search_cf_cityid = infoid;
				search_cf_city_tv.setText(infoname);
				break;
			case 8:
				md_provinceid = infoid;
				search_md_province_tv.setText(infoname);
				md_cityid = null;
				search_md_city_tv.setText("");
				break;
			case 9:
				md_cityid = infoid;
				search_md_city_tv.setText(infoname);
				break;
			case 10:
				provinceid = infoid;
				search_b_cf_province_tv.setText(infoname);
				cityid = null;
				search_b_cf_city_tv.setText("");
				break;
			case 11:
				cityid = infoid;
				search_b_cf_city_tv.setText(infoname);
				break;
			case 12:
				md_provinceid = infoid;
				search_b_md_province_tv.setText(infoname);
				md_cityid = null;
				search_b_md_city_tv.setText("");
				break;
			case 13:
				md_cityid = infoid;
				search_b_md_city_tv.setText(infoname);
				break;
		}
		// Runs for every code, including any code outside 0–13. A dialog must therefore have been
		// created before this is called.
		dialog.dismiss();
	}

	/**
	 * Joins the three start-address texts. For example, "河北" + "石家庄" + "" gives "河北石家庄". Only when
	 * all three are empty does it return the fixed placeholder used in the smed preview.
	 */
	private String AssemblyCf() {
		String cfdz = cf_province_tv.getText().toString()
				+ cf_city_tv.getText().toString()
				+ cf_county_tv.getText().toString();
		if (cfdz.equals("")) {
			cfdz = "天津京南区";
		}
		return cfdz;
	}

	/**
	 * Same join for the destination texts, with its own placeholder when all three are blank.
	 */
	private String AssemblyMd() {
		String mddz = md_province_tv.getText().toString()
				+ md_city_tv.getText().toString()
				+ md_county_tv.getText().toString();
		if (mddz.equals("")) {
			mddz = "北京京台区";
		}
		return mddz;
	}

	/**
	 * Returns the typed goods name, or "设备" when the box is empty, for the smed preview only.
	 */
	private String HwName() {
		String hwname = hwmc.getText().toString();
		if (hwname.equals("")) {
			hwname = "设备";
		}
		return hwname;
	}

	/**
	 * Returns the typed freight, or "300" when empty. A lone "0" never reaches here because the
	 * zero-clearing watcher empties it first.
	 */
	private String Yf() {
		String yf = yfet.getText().toString();
		if (yf.equals("")) {
			yf = "300";
		}
		return yf;
	}

	/**
	 * Returns the typed quantity, or "35" when empty, for the preview only. Publishing sends the
	 * raw field and rejects it when empty.
	 */
	private String Sl() {
		String sl = slet.getText().toString();
		if (sl.equals("")) {
			sl = "35";
		}
		return sl;
	}

	/**
	 * Writes the getCity value of entry i to the given view. i must be a valid index of list2, or
	 * get throws IndexOutOfBoundsException.
	 */
	protected void city_select(List<CittSelectBean> list2, final int i,
			final TextView textView) {
		String province = list2.get(i).getCity();
		textView.setText(province);
	}

	@Override
	public void callBack(String depart, String destination) {
		viewPager.setCurrentItem(0);
		MainApplication mApp = MainApplication.getInstance();
		SharedPreferences settings = mApp.getSharedPreferences("login", Context.MODE_PRIVATE);
		String phone = settings.getString("phone", "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("dh", phone);
		map.put("sh_address", depart);
		map.put("sh_addres", destination);
		map.put("state", "2");
		SearchHy(map);
	}

	@Override
	public void callBack(int id) {
		Attentionls.remove(id);
		attentionAdapter = new AttentionAdapter(this, Attentionls);
		Attentionlv.setAdapter(attentionAdapter);
	}

	/**
	 * Each tab carries its page index. A click moves the pager, sets tag to the same index and
	 * restyles the four tabs.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// When this changes the page, onPageSelected also runs and sets the same tag. Clicking
			// the tab of the current page does not fire it, so the page-3 reload there does not
			// happen on that click.
			viewPager.setCurrentItem(index);
			if (index == 0) {
				tag = 0;
				// The selected tab gets white text and its highlighted background, and the others
				// get dblue text and their plain background. The first and last tabs use their own
				// drawables because of their position in the row.
				textFind.setTextColor(getResources().getColor(R.color.white));
				textFind.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn1));
				textmessage.setTextColor(getResources().getColor(R.color.dblue));
				textmessage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn22));
				textHot.setTextColor(getResources().getColor(R.color.dblue));
				textHot.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn22));
				textNews.setTextColor(getResources().getColor(R.color.dblue));
				textNews.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn33));
			} else if (index == 1) {
				tag = 1;
				textFind.setTextColor(getResources().getColor(R.color.dblue));
				textFind.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn11));
				textmessage.setTextColor(getResources().getColor(R.color.white));
				textmessage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn2));
				textHot.setTextColor(getResources().getColor(R.color.dblue));
				textHot.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn22));
				textNews.setTextColor(getResources().getColor(R.color.dblue));
				textNews.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn33));
			} else if (index == 2) {
				tag = 2;
				textFind.setTextColor(getResources().getColor(R.color.dblue));
				textFind.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn11));
				textmessage.setTextColor(getResources().getColor(R.color.dblue));
				textmessage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn22));
				textHot.setTextColor(getResources().getColor(R.color.white));
				textHot.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn2));
				textNews.setTextColor(getResources().getColor(R.color.dblue));
				textNews.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn33));
			} else if (index == 3) {
				tag = 3;
				textFind.setTextColor(getResources().getColor(R.color.dblue));
				textFind.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn11));
				textmessage.setTextColor(getResources().getColor(R.color.dblue));
				textmessage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn22));
				textHot.setTextColor(getResources().getColor(R.color.dblue));
				textHot.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn22));
				textNews.setTextColor(getResources().getColor(R.color.white));
				textNews.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn3));
			}
		}
	}

	/**
	 * Keeps tag and the tab styling in step with swipes. Selecting a page sets tag to its index,
	 * so a selection-search mode of 4 is replaced with 0 or 1 once the user changes page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				tag = 0;
				textFind.setTextColor(getResources().getColor(R.color.white));
				textFind.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn1));
				textmessage.setTextColor(getResources().getColor(R.color.dblue));
				textmessage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn22));
				textHot.setTextColor(getResources().getColor(R.color.dblue));
				textHot.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn22));
				textNews.setTextColor(getResources().getColor(R.color.dblue));
				textNews.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn33));
			} else if (position == 1) {
				tag = 1;
				textFind.setTextColor(getResources().getColor(R.color.dblue));
				textFind.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn11));
				textmessage.setTextColor(getResources().getColor(R.color.white));
				textmessage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn2));
				textHot.setTextColor(getResources().getColor(R.color.dblue));
				textHot.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn22));
				textNews.setTextColor(getResources().getColor(R.color.dblue));
				textNews.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn33));
			} else if (position == 2) {
				tag = 2;
				textFind.setTextColor(getResources().getColor(R.color.dblue));
				textFind.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn11));
				textmessage.setTextColor(getResources().getColor(R.color.dblue));
				textmessage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn22));
				textHot.setTextColor(getResources().getColor(R.color.white));
				textHot.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn2));
				textNews.setTextColor(getResources().getColor(R.color.dblue));
				textNews.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn33));
			} else if (position == 3) {
				tag = 3;
				textFind.setTextColor(getResources().getColor(R.color.dblue));
				textFind.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn11));
				textmessage.setTextColor(getResources().getColor(R.color.dblue));
				textmessage.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn22));
				textHot.setTextColor(getResources().getColor(R.color.dblue));
				textHot.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn22));
				textNews.setTextColor(getResources().getColor(R.color.white));
				textNews.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.onclickbtn3));
				// Entering page 3 reloads it on each visit: the attention list in the first layout
				// and the user's releases in the second.
				if (Tage == 1) {
					getAttention();
				} else {
					getArelease();
				}
			}
		}
	}

	/**
	 * Serves a fixed list of prebuilt pages. instantiateItem adds the page's view to the container
	 * and returns that view as the key, which is why isViewFromObject can compare by identity.
	 * destroyItem removes the same view, so each view is attached at most once at a time.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
