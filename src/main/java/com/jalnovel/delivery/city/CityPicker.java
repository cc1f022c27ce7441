/*
 * Turns the contents of area.json into Cityinfo lists: a flat list for one key, or a map of lists
 * for a key whose value is an object. Parse errors are printed and not thrown.
 */
package com.jalnovel.delivery.city;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省市区选择的数据：assets/area.json 中
 * area0 为省的列表，area1 按省编号列出市，area2 按市编号列出区县，每项为 [编号, 名称]
 */
public class CityPicker {

	public static class JSONParser {

		public List<Cityinfo> getJSONParserResult(String json, String key) {
			List<Cityinfo> list = new ArrayList<Cityinfo>();
			try {
				// If any entry is malformed, the whole list is discarded and an empty list is
				// returned.
				list = toList(new JSONObject(json).getJSONArray(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}

		public HashMap<String, List<Cityinfo>> getJSONParserResultArray(String json, String key) {
			HashMap<String, List<Cityinfo>> map = new HashMap<String, List<Cityinfo>>();
			try {
				JSONObject object = new JSONObject(json).getJSONObject(key);
				// Results go into a HashMap, so the key order in the JSON is not kept.
				Iterator<String> keys = object.keys();
				while (keys.hasNext()) {
					String id = keys.next();
					// If one id fails, the map keeps only the ids parsed before it.
					map.put(id, toList(object.getJSONArray(id)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}

		private List<Cityinfo> toList(JSONArray array) throws JSONException {
			List<Cityinfo> list = new ArrayList<Cityinfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONArray item = array.getJSONArray(i);
				// Index 0 is the id and index 1 is the name; for example, ["x","y"] gives id x and
				// name y.
				list.add(new Cityinfo(item.getString(0), item.getString(1)));
			}
			return list;
		}
	}
}
