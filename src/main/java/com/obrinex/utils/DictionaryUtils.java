/*
 * Converts between org.json trees and plain Java maps and lists in both directions, recursing so
 * nested objects become maps and nested arrays become lists, and back again. toMap and toList call
 * each other, as do toJSONObject and toJSONArray, and a null input at any level yields null rather
 * than an empty container.
 */
package com.obrinex.utils;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("CheckResult")
public class DictionaryUtils {

	public static Map<String, Object> toMap(JSONObject object)
			throws JSONException {
		Map<String, Object> map = new HashMap<>();

		if (object == null) {
			return null;
		}

		Iterator<String> keysItr = object.keys();
		while (keysItr.hasNext()) {
			String key = keysItr.next();
			Object value = object.get(key);

			// Only containers are converted; scalars, including JSONObject.NULL, are stored as
			// they come.
			if (value instanceof JSONArray) {
				value = toList((JSONArray) value);
			} else if (value instanceof JSONObject) {
				value = toMap((JSONObject) value);
			}
			map.put(key, value);
		}
		return map;
	}

	public static List<Object> toList(JSONArray array)
			throws JSONException {
		List<Object> list = new ArrayList<>();

		if (array == null) {
			return null;
		}

		for (int i = 0; i < array.length(); i++) {
			try {
				Object value = array.get(i);
				if (value instanceof JSONArray) {
					value = toList((JSONArray) value);
				} else if (value instanceof JSONObject) {
					value = toMap((JSONObject) value);
				}
				list.add(value);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		return list;
	}

	public static JSONObject toJSONObject(Map<String, Object> map)
			throws JSONException {
		JSONObject object = new JSONObject();

		if (map == null) {
			return null;
		}

		for (Map.Entry<String, Object> entry : map.entrySet()) {
			// Nested Map and List values are rebuilt as JSON recursively; anything else is passed
			// to put unchanged.
			if (entry.getValue() instanceof Map) {
				object.put(entry.getKey(), toJSONObject((Map) entry.getValue()));
			} else if (entry.getValue() instanceof List) {
				object.put(entry.getKey(), toJSONArray((List) entry.getValue()));
			} else {
				object.put(entry.getKey(), entry.getValue());
			}
		}

		return object;
	}

	public static JSONArray toJSONArray(List<Object> list)
			throws JSONException {
		JSONArray array = new JSONArray();

		if (list == null) {
			return null;
		}

		for (Object item : list) {
			if (item instanceof Map) {
				array.put(toJSONObject((Map) item));
			} else if (item instanceof List) {
				array.put(toJSONArray((List) item));
			} else {
				array.put(item);
			}
		}
		return array;
	}
}
