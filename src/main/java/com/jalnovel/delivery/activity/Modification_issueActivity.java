/*
 * Sends an updated freight listing, identified by the "number" extra of the launching intent, to
 * the server. Origin and destination are each picked in three tiers (province, city, county) from
 * an area table parsed out of the assets file area.json. Each tier's picker dialog is opened from
 * a click handler, and the choice comes back through setprovinceId, which records the id that
 * unlocks the next tier. Typing in the goods, freight or quantity fields, or picking a location,
 * rebuilds the description field from the current values. Submitting checks the fields in a fixed
 * order, then POSTs them as form parameters.
 */
package com.jalnovel.delivery.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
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
import com.jalnovel.delivery.adapter.CitySelectAdapter;
import com.jalnovel.delivery.city.CityPicker;
import com.jalnovel.delivery.city.Cityinfo;
import com.jalnovel.delivery.city.FileUtil;
import com.jalnovel.delivery.entity.CittSelectBean;
import com.jalnovel.delivery.group.MainApplication;
import com.jalnovel.delivery.util.CustomToast;
import com.jalnovel.delivery.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改发布
 *
 */
@SuppressLint("InflateParams")
public class Modification_issueActivity extends Activity {

	/**
	 * hwmc feeds HwName() and the goods parameter, yfet the freight, and slet the quantity; smet
	 * is the description, which code rewrites whenever the others or a location change.
	 */
	private EditText hwmc, yfet, slet, smet;
	private Button ljfbbt;
	private ImageButton backbt;
	/**
	 * Created once in onCreate and reused for every submit.
	 */
	private RequestQueue mQueue;
	private ArrayList<CittSelectBean> list;
	// 解析文件所获得数据
	private List<Cityinfo> province_list = new ArrayList<Cityinfo>();
	/**
	 * City lists keyed by province id, looked up with provinceid or md_provinceid.
	 */
	private HashMap<String, List<Cityinfo>> city_map = new HashMap<String, List<Cityinfo>>();
	/**
	 * County lists keyed by city id, looked up with cityid or md_cityid.
	 */
	private HashMap<String, List<Cityinfo>> couny_map = new HashMap<String, List<Cityinfo>>();
	public TextView cf_province_tv;// 出发地省
	public TextView cf_city_tv;// 出发地市
	public TextView cf_county_tv;// 出发地区
	public TextView md_province_tv;// 目的地省
	public TextView md_city_tv;// 目的地市
	public TextView md_county_tv;// 目的地区
	/**
	 * provinceid must be set before the origin city picker opens, and cityid before the origin
	 * county picker; picking a higher tier resets the tiers below it to null.
	 */
	private String provinceid = null;// 省的id
	private String cityid = null;// 市的id
	/**
	 * Same gating for the destination pickers; both ids start null, so only the province pickers
	 * work on a fresh screen.
	 */
	private String md_provinceid = null;// 目的地省的id
	private String md_cityid = null;// 目的地市的id
	private String provincename = null;
	private String counyid = null;// 区的id

	private TextView title_tv;
	private TextWatcher meditTextWatche;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modification_issue);
		MainApplication.getInstance().addActivity(this);
		mQueue = Volley.newRequestQueue(this);

		// area0 gives the province list, and area1 and area2 the per-parent maps; parsing runs
		// synchronously while the activity is created.
		CityPicker.JSONParser jsonParser = new CityPicker.JSONParser();
		String area_str = FileUtil.readAssets(this, "area.json");
		province_list = jsonParser.getJSONParserResult(area_str, "area0");
		city_map = jsonParser.getJSONParserResultArray(area_str, "area1");
		couny_map = jsonParser.getJSONParserResultArray(area_str, "area2");

		backbt = (ImageButton) findViewById(R.id.id_headerback);
		title_tv = (TextView) findViewById(R.id.name_headerview);
		title_tv.setText(R.string.modification_issue);
		cf_province_tv = (TextView) findViewById(R.id.cf_province_tv);
		cf_city_tv = (TextView) findViewById(R.id.cf_city_tv);
		cf_county_tv = (TextView) findViewById(R.id.cf_county_tv);
		md_province_tv = (TextView) findViewById(R.id.md_province_tv);
		md_city_tv = (TextView) findViewById(R.id.md_city_tv);
		md_county_tv = (TextView) findViewById(R.id.md_county_tv);
		hwmc = (EditText) findViewById(R.id.hwmc_et);
		yfet = (EditText) findViewById(R.id.yf_et);
		slet = (EditText) findViewById(R.id.sl_et);
		smet = (EditText) findViewById(R.id.sm_et);

		ljfbbt = (Button) findViewById(R.id.ljfbbt);

		// 不允许以0开头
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
				// Clears only when the whole content is the single character "0". Typing "0" into
				// an empty field empties it, "50" is kept, and deleting the "5" from "50" leaves
				// "0", which is cleared; the clear itself fires the watchers again with empty
				// text.
				String ed = s.toString();
				if (s.toString().length() == 1 && ed.equals("0")) {
					s.clear();
				}

			}
		};

		// The same watcher instance is shared by freight and quantity and is registered before the
		// summary watchers below.
		yfet.addTextChangedListener(meditTextWatche);
		slet.addTextChangedListener(meditTextWatche);

		// 出发地省
		cf_province_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Modes 0 and 3 pick a province from the full list and need no earlier choice; the
				// mode number comes back as num in setprovinceId.
				dialog(v.getId(), province_list, 0);

			}
		});

		// 出发地市
		cf_city_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The city list depends on the chosen province id, so the picker stays closed
				// until one is set.
				if (provinceid == null) {
					Toast.makeText(Modification_issueActivity.this, "请选择省",
							Toast.LENGTH_SHORT).show();
				} else {
					List<Cityinfo> cityinfos = city_map.get(provinceid);
					dialog(v.getId(), cityinfos, 1);
				}

			}
		});

		// 出发地区县
		cf_county_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The county list is keyed by city id, so both earlier origin tiers must be
				// chosen.
				if (provinceid == null || cityid == null) {
					Toast.makeText(Modification_issueActivity.this, "请选择市",
							Toast.LENGTH_SHORT).show();
				} else {
					List<Cityinfo> cityinfos = couny_map.get(cityid);
					dialog(v.getId(), cityinfos, 2);

				}

			}
		});

		// 目的地省
		md_province_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog(v.getId(), province_list, 3);

			}
		});

		// 目的地市
		md_city_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Destination tiers are gated by their own ids, independent of the origin choice.
				if (md_provinceid == null) {
					Toast.makeText(Modification_issueActivity.this, "请选择省",
							Toast.LENGTH_SHORT).show();
				} else {
					List<Cityinfo> cityinfos = city_map.get(md_provinceid);
					dialog(v.getId(), cityinfos, 4);
				}

			}
		});

		// 目的地区县
		md_county_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (md_provinceid == null || md_cityid == null) {
					Toast.makeText(Modification_issueActivity.this, "请选择市",
							Toast.LENGTH_SHORT).show();
				} else {
					List<Cityinfo> cityinfos = couny_map.get(md_cityid);
					dialog(v.getId(), cityinfos, 5);
				}

			}
		});

		// Rebuilds smet on every edit from all current values, with an empty field replaced by its
		// fallback. Because this runs in onTextChanged, the new characters are already in the
		// field.
		hwmc.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.equals("")) {
					smet.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl()
							+ "吨" + HwName() + "，运费" + Yf() + "元/吨");
				} else {
					smet.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl()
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

		// Same rebuild for freight; it runs alongside the shared leading-zero watcher on this
		// field.
		yfet.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.equals("")) {
					smet.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl()
							+ "吨" + HwName() + "，运费" + Yf() + "元/吨");
				} else {
					smet.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl()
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

		// Same rebuild for quantity.
		slet.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.equals("")) {
					smet.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl()
							+ "吨" + HwName() + "，运费" + Yf() + "元/吨");
				} else {
					smet.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl()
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

			// 立即发布

			ljfbbt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Looked up at click time and kept in fields, because the response callback
					// unchecks them after a success.
					sfrsjkcb = (CheckBox) findViewById(R.id.sfrsjkcb);
					sfdlyccb = (CheckBox) findViewById(R.id.sfdlyccb);

					String cf_province = cf_province_tv.getText().toString();
					String cf_city = cf_city_tv.getText().toString();
					String cf_county = cf_county_tv.getText().toString();
					String md_province = md_province_tv.getText().toString();
					String md_city = md_city_tv.getText().toString();
					String md_county = md_county_tv.getText().toString();
					// Addresses are plain concatenations of the three tier names with no
					// separator; each is empty only when nothing was picked for that end.
					String cfdz = cf_province + cf_city + cf_county;
					String mddz = md_province + md_city + md_county;

					SharedPreferences settings_shouji = getSharedPreferences(
							"login", MODE_PRIVATE);
					final String phone = settings_shouji
							.getString("phone", "");
					final String hw = hwmc.getText().toString();
					final String yf = yfet.getText().toString();
					final String sl = slet.getText().toString();
					// A checked box sends "否" and an unchecked one "是"; dlc follows the same
					// mapping.
					String sjk;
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
					final String sm = smet.getText().toString();
					// Identifies the listing to update; it is read from the launching intent on
					// every submit.
					String number = getIntent().getStringExtra("number");

					// The timestamp has three spaces between the date and the time and uses the
					// device clock.
					SimpleDateFormat sDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd   HH:mm:ss");
					String date = sDateFormat.format(new Date());
					
					// 出发地
					if (cfdz.equals("")) {
						// Fields are checked in this order: origin, destination, goods, freight,
						// quantity, description. The first empty one gets a toast and nothing is
						// sent.
						CustomToast.showToast(Modification_issueActivity.this,
								"请选择出发地", Toast.LENGTH_SHORT);
					} else {
						// 目的地
						if (mddz.equals("")) {
							CustomToast.showToast(
									Modification_issueActivity.this, "请选择目的地",
									Toast.LENGTH_SHORT);
						} else {

							// 货物名称
							if (hw.equals("")) {
								CustomToast.showToast(
										Modification_issueActivity.this,
										"请输入货物名称", Toast.LENGTH_SHORT);
							} else {

								// 运费
								if (yf.equals("")) {
									CustomToast.showToast(
											Modification_issueActivity.this,
											"请输入运费", Toast.LENGTH_SHORT);
								} else {
									// 数量
									if (sl.equals("")) {
										CustomToast.showToast(
												Modification_issueActivity.this,
												"请输入数量", Toast.LENGTH_SHORT);
									} else {
										// 说明
										if (sm.equals("")) {
											CustomToast.showToast(
													Modification_issueActivity.this,
													"请输入说明", Toast.LENGTH_SHORT);
											// The description check returns early instead of
											// nesting another else branch.
											return;
										}
										
										// Declared final so the anonymous request subclass can
										// return it from getParams; state is always sent as "2".
										final Map<String, String> map = new HashMap<String, String>();
										map.put("sh_number", number);
										map.put("name_phone", phone);
										map.put("sh_address", cfdz);
										map.put("sh_addres", mddz);
										map.put("sh_goods", hw);
										map.put("sh_freight", yf);
										map.put("sh_ys", sl);
										map.put("sh_driver", sjk);
										map.put("sh_plenty", dlc);
										map.put("sh_explain", sm);
										map.put("sh_time", date);
										map.put("state", "2");
										
										
										
										// Volley delivers this listener on the main thread, so it
										// can touch the views directly.
										StringRequest stringRequest2 = new StringRequest(
												Request.Method.POST,
												"https://www.freight.example/app/release.php",
												new Response.Listener<String>() {

													@Override
													public void onResponse(
															String response) {

														try {
															JSONObject jsonobject = new JSONObject(
																	response);

															// getString throws JSONException if flag is absent;
															// that is caught below and only logged, so the user
															// sees no toast.
															String flag = jsonobject
																	.getString("flag");

															if (flag.equals("1")) {
																
																
																CustomToast
																		.showToast(
																				Modification_issueActivity.this,
																				"修改成功",
																				Toast.LENGTH_SHORT);
																// Clearing these three fields fires their summary
																// watchers, so smet is rebuilt with the fallback
																// values while the picked locations stay as they
																// are.
																hwmc.setText("");
																yfet.setText("");
																slet.setText("");
																sfrsjkcb.setChecked(false);
																sfdlyccb.setChecked(false);

															} else {
																	
																CustomToast
																		.showToast(
																				Modification_issueActivity.this,
																				"修改失败",
																				Toast.LENGTH_SHORT);
															}

														} catch (JSONException e) {
															e.printStackTrace();
														}

													}
												}, new Response.ErrorListener() {

													// Network and server errors produce no feedback to
													// the user.
													@Override
													public void onErrorResponse(
															VolleyError error) {

													}
												}) {
											// Volley sends this map as the form-encoded body of
											// the POST.
											@Override
											protected Map<String, String> getParams()
													throws AuthFailureError {

												return map;
											}
										};
										mQueue.add(stringRequest2);
									}
								}
							}
						}
					}

				}
			});

			// The back button just closes this screen; unsent edits are lost.
			backbt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();

				}
			});
	}

	/**
	 * Dialog
	 */
	private AlertDialog dialog;
	/**
	 * Both checkboxes stay null until the first submit click assigns them.
	 */
	private CheckBox sfdlyccb;
	private CheckBox sfrsjkcb;

	/**
	 * Each call builds a new AlertDialog and stores it in the dialog field, replacing the earlier
	 * reference, so setprovinceId dismisses the most recent one. num is passed to the adapter
	 * unchanged. The grid's own item-click listener does nothing.
	 */
	protected void dialog(int select, List<Cityinfo> listcityinfo, int num) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.city_xz_gridview, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.setView(view).create();
		GridView city_gv = (GridView) view.findViewById(R.id.city_gv);

		city_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		CitySelectAdapter citySelectAdapter = new CitySelectAdapter(this,
				listcityinfo, num, 2);
		city_gv.setAdapter(citySelectAdapter);
		dialog.show();

	}

	/**
	 * num uses the same codes as the click handlers: 0–2 are the origin province, city and county,
	 * and 3–5 the destination ones. Despite their names, provinceid and provincename carry the id
	 * and name of whichever tier was picked. dialog() must have run first, because dismiss is
	 * called on the field unconditionally; an unknown num only dismisses it.
	 */
	public void setprovinceId(int num, String provinceid, String provincename) {
		switch (num) {
		case 0:
			this.provinceid = provinceid;
			cf_province_tv.setText(provincename);
			// The summary is rebuilt before the lower tiers are cleared. Picking a new province
			// while a city is shown yields a summary with the new province plus the old city name,
			// until the next rebuild.
			smet.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl() + "吨"
					+ HwName() + "，运费" + Yf() + "元/吨");
			cityid = null;
			counyid = null;
			cf_city_tv.setText("");
			cf_county_tv.setText("");
			break;
		case 1:
			cityid = provinceid;
			cf_city_tv.setText(provincename);
			smet.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl() + "吨"
					+ HwName() + "，运费" + Yf() + "元/吨");
			counyid = null;
			cf_county_tv.setText("");
			break;
		case 2:
			counyid = provinceid;
			cf_county_tv.setText(provincename);
			smet.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl() + "吨"
					+ HwName() + "，运费" + Yf() + "元/吨");
			break;
		case 3:
			md_provinceid = provinceid;
			md_province_tv.setText(provincename);
			smet.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl() + "吨"
					+ HwName() + "，运费" + Yf() + "元/吨");
			md_cityid = null;
			counyid = null;
			md_city_tv.setText("");
			md_county_tv.setText("");
			break;
		case 4:
			md_cityid = provinceid;
			md_city_tv.setText(provincename);
			smet.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl() + "吨"
					+ HwName() + "，运费" + Yf() + "元/吨");
			counyid = null;
			md_county_tv.setText("");
			break;
		case 5:
			counyid = provinceid;
			md_county_tv.setText(provincename);
			smet.setText("现有" + AssemblyCf() + "到" + AssemblyMd() + Sl() + "吨"
					+ HwName() + "，运费" + Yf() + "元/吨");
			break;

		default:
			break;
		}
		// 消除掉窗口
		dialog.dismiss();
	}

	/**
	 * The fallback applies only when all three names are empty. For example, a province with no
	 * city or county gives just the province name.
	 */
	private String AssemblyCf() {
		String cf_province = cf_province_tv.getText().toString();
		String cf_city = cf_city_tv.getText().toString();
		String cf_county = cf_county_tv.getText().toString();
		String cfdz = cf_province + cf_city + cf_county;
		if (cfdz.equals("")) {
			cfdz = "天津京南区";
		}
		return cfdz;
	}

	private String AssemblyMd() {
		String md_province = md_province_tv.getText().toString();
		String md_city = md_city_tv.getText().toString();
		String md_county = md_county_tv.getText().toString();
		String mddz = md_province + md_city + md_county;
		if (mddz.equals("")) {
			mddz = "北京京台区";
		}
		return mddz;
	}

	private String HwName() {
		String hwname = hwmc.getText().toString();
		if (hwname.equals("")) {
			hwname = "设备";
		}
		return hwname;
	}

	/**
	 * Yf and Sl fall back to fixed strings that only reach the summary text; submission reads the
	 * fields directly and rejects empty ones.
	 */
	private String Yf() {
		String yf = yfet.getText().toString();
		if (yf.equals("")) {
			yf = "300";
		}
		return yf;
	}

	private String Sl() {
		String sl = slet.getText().toString();
		if (sl.equals("")) {
			sl = "35";
		}
		return sl;
	}

}
