/*
 * Converts between HashMap/ArrayList structures and Jettison JSON objects and arrays, recursing
 * into nested maps and objects. Null input gives an empty result in both directions. Writing
 * throws an unchecked exception on failure, while reading prints the parse error and returns
 * whatever it has built so far.
 */
package com.syvelio.jsonmessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class JsonUtils {
	/**
	 * All conversions share this pattern, and dates written in it come back as plain strings on
	 * reading, not as Date objects.
	 */
	static String DateFormat = "yyyy-MM-dd HH:mm:ss";
	public static ArrayList convertJSONToArrayOfHashmap(String fieldsArrayOfMapInJson) {
		if (fieldsArrayOfMapInJson == null)
			return new ArrayList();
		ArrayList result = new ArrayList();
		try {
			// On a parse error the list holds the maps added before it, or is empty if the text
			// itself did not parse.
			JSONArray array = new JSONArray(fieldsArrayOfMapInJson);
			for (int i=0; i < array.length(); i++)
				result.add(convertJSONToHashmap(array.getJSONObject(i)));
		} catch (JSONException e) {e.printStackTrace();}
		return result;
	}
	public static JSONArray convertArrayOfHashmapToJSON(ArrayList fieldsArray) {
		if (fieldsArray == null)
			return new JSONArray();
		JSONArray result = new JSONArray();
		for (int i=0; i<fieldsArray.size(); i++) {
			HashMap fields = (HashMap) fieldsArray.get(i);
			result.put(convertHashmapToJSON(fields));
		}
		return result;
	}
	public static JSONObject convertHashmapToJSON(HashMap params) {
		if (params == null)
			return new JSONObject();
		try {
			JSONObject json = new JSONObject();
			for (Object key:params.keySet()) {
				if (params.get(key) != null && params.get(key) instanceof Date) {
					// A new SimpleDateFormat is made for each date, so no formatter instance is
					// shared between threads.
					json.put(key.toString(), new SimpleDateFormat(DateFormat).format(params.get(key)));
				} else if (params.get(key) != null && params.get(key) instanceof List) {
					JSONArray array = new JSONArray();
					for (Object obj:((List)params.get(key)))
						array.put(obj instanceof HashMap ? convertHashmapToJSON((HashMap) obj) : obj);
					json.put(key.toString(), array);
				} else if (params.get(key) != null && params.get(key) instanceof HashMap) {
					json.put(key.toString(), convertHashmapToJSON((HashMap) params.get(key)));
				} else
					json.put(key.toString(), params.get(key));
			}
			return json;
		} catch (JSONException e) {throw new RuntimeException(e);}
	}
	public static HashMap<String, Object> convertJSONToHashmap(JSONObject json) {
		if (json == null)
			return new HashMap<String, Object>();
		// Goes through the string form so that the string overload converts nested objects and
		// arrays.
		return convertJSONToHashmap(json.toString());
	}

	public static HashMap<String, Object> convertJSONToHashmap(String jsonData) {
		if (jsonData == null || jsonData.trim().equals(""))
			return new HashMap<String, Object>();
		HashMap<String, Object> result = new HashMap<String, Object>();
		try{
			JSONObject json = new JSONObject(jsonData);
			Iterator<?> keys = json.keys();
			while( keys.hasNext() ) {
				String key = (String)keys.next();
				if (key == null)
					System.out.println("### null key in json string: " + jsonData);
				// A JSON null becomes a Java null under its key instead of the library's null
				// marker.
				Object value = json.isNull(key) ? null : json.get(key);
				// Nesting is detected by the value's type, so a plain string beginning with '[' or
				// '{' stays a string.
				if (value!=null && value.toString().length()>0) {
					if (value instanceof JSONArray) {
						JSONArray array = (JSONArray) value;
						ArrayList<Object> internalList = new ArrayList<Object>();
						for (int i=0; i<array.length(); i++){
							// Object elements become maps; other elements are kept as they are.
							Object element = array.get(i);
							internalList.add(element instanceof JSONObject ? convertJSONToHashmap(element.toString()) : element);
						}
						value = internalList;
					} else if (value instanceof JSONObject) {
						value = convertJSONToHashmap(value.toString());
					}
				}
				// Strings, numbers and booleans are stored as the library returned them.
				result.put(key, value);
			}
			return result;
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		// Reached after a JSONException, and keys read before the failure remain in the map.
		return result;
	}
}
