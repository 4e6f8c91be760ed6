/*
 * Static helpers that convert between JSON text, Gson trees, maps and typed objects through one
 * Gson instance built once in the static initializer, plus key lookups done with org.json and
 * Gson's JsonParser. The shared Gson writes null fields, leaves HTML characters unescaped, and
 * turns any JsonObject target into the raw tree. Most readers return null, false or an empty
 * result on blank input or a parse error, while getNoteJsonString and getNoteJsonStringInt throw
 * RuntimeException instead. The map readers accept the loose types that Gson produces for
 * Map.class, where every number arrives as a Double.
 */
package com.cysatix.xlb.xlbgeneric.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	private static Gson gson = null;
	static {
		GsonBuilder builder = new GsonBuilder();
		// The adapter hands back the incoming element itself, so fields declared as JsonObject
		// keep the parsed tree unchanged; a non-object element makes getAsJsonObject throw.
		builder.registerTypeAdapter(JsonObject.class,
				new JsonDeserializer<JsonObject>() {
					public JsonObject deserialize(JsonElement json,
							Type typeOfT, JsonDeserializationContext context)
							throws JsonParseException {
						return json.getAsJsonObject();
					}
				});
		gson = builder.serializeNulls().disableHtmlEscaping().create();
	}

	/**
	 * json字符串转成对象
	 * 
	 * @param str
	 * @param type
	 * @return
	 */
	public static <T> T fromJson(String str, Class<T> type) {
		T t = null;
		// A blank string or null type skips parsing and returns null; a syntax error is logged and
		// also yields null.
		if (!TextUtils.isEmpty(str) && type != null) {
			try {
				t = gson.fromJson(str, type);
			} catch (JsonSyntaxException e1) {
				e1.printStackTrace();
			}
		}
		return t;
	}

	/**
	 * 对象转成json字符串
	 * 
	 * @param object
	 * @return
	 */
	public static String toJson(Object object) {
		return object == null ? null : gson.toJson(object);
	}

	public static <T> T fromJson(String str, TypeToken<T> type) {
		T t = null;
		if (!TextUtils.isEmpty(str) && type != null) {
			try {
				// Unlike the Class overload, a syntax error here is swallowed without logging and
				// yields null.
				t = gson.fromJson(str, type.getType());
			} catch (JsonSyntaxException e1) {
			}
		}
		return t;
	}

	public static <T> T fromJson(String str, Type type) {
		if (!TextUtils.isEmpty(str) && type != null) {
			try {
				return gson.fromJson(str, type);

			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> toMap(Object obj) {
		// Goes through a tree rather than text. With a Map.class target, Gson produces nested
		// objects as maps, arrays as lists and numbers as Double, and a null obj gives null.
		JsonElement el = gson.toJsonTree(obj);
		return gson.fromJson(el, Map.class);
	}

	/**
	 * Copies fields by their JSON names from one type into another via the tree, with no string in
	 * between.
	 */
	public static <T> T fromObject(Object obj, Class<T> type) {
		JsonElement el = gson.toJsonTree(obj);
		return gson.fromJson(el, type);
	}

	public static <T> T fromObject(Object obj, Type type) {
		JsonElement el = gson.toJsonTree(obj);
		return gson.fromJson(el, type);
	}

	/**
	 * 从map中获取map
	 * 
	 * @param map
	 * @param key
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> getMap(Map<String, Object> map, String key) {
		if (map != null && key != null) {
			final Object obj = map.get(key);
			if (obj instanceof Map) {
				return (Map<String, Object>) obj;
			}
		}
		return null;
	}

	/**
	 * 从map中获取long数据
	 * 
	 * @param map
	 * @param key
	 * @return
	 */
	public static Long getLong(Map<String, Object> map, String key) {
		if (map != null && key != null) {
			final Object obj = map.get(key);
			if (obj != null) {
				// Numbers are truncated, so a Double of 3.9 gives 3; a string "42" is parsed as
				// 42, while "4.2" fails to parse and gives null.
				if (obj instanceof Number) {
					return ((Number) obj).longValue();
				} else {
					try {
						return Long.parseLong(obj.toString());
					} catch (NumberFormatException e) {
					}
				}
			}
		}
		return null;
	}

	/**
	 * 从map中获取long的数组
	 * 
	 * @param map
	 * @param key
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<Long> getLongList(Map<String, Object> map, String key) {
		if (map != null && key != null) {
			final Object obj = map.get(key);
			// A missing key or a non-list value gives an immutable empty list; elements that are
			// not numbers are skipped, so ["1", 2.0] gives [2].
			if (obj == null) {
				return Collections.emptyList();
			} else if (obj instanceof List) {
				final List<Object> values = (List<Object>) obj;
				final List<Long> ls = new ArrayList<Long>();
				for (final Object p : values) {
					if (p instanceof Number) {
						ls.add(((Number) p).longValue());
					}
				}
				return ls;
			}
		}
		return Collections.emptyList();
	}

	/**
	 * The value looked up is always the top-level "result"; quaryString only has to be non-empty.
	 */
	public static Object findObject(String json, String quaryString) {
		Object object = null;
		if (TextUtils.isEmpty(json) || TextUtils.isEmpty(quaryString)) {
			return object;
		}

		try {
			final JSONObject jons = new JSONObject(json);
			json = jons.toString();
			// The result may be a JSONObject, a JSONArray, a String, a Number, a Boolean or
			// JSONObject.NULL, and callers must check which.
			if (jons.has("result")) {
				object = jons.get("result");

			} else {
				object = null;
			}

		} catch (final JSONException e) {

			e.printStackTrace();
		}

		return object;
	}

	public static String getStringByKey(String jsonString, String quaryString) {
		String jsonResult = "";
		// Blank input returns null, but JSON that parses while missing the fixed
		// result.items.recommend_coaches path returns the empty string held in jsonResult.
		if (TextUtils.isEmpty(jsonString) || TextUtils.isEmpty(quaryString)) {
			return null;
		}

		try {
			final JSONObject jons = new JSONObject(jsonString)
					.getJSONObject("result").getJSONObject("items")
					.getJSONObject("recommend_coaches");
			jsonResult = jons.toString();

		} catch (final JSONException e) {

			e.printStackTrace();
		}

		return jsonResult;
	}

	public static boolean hasJsonArray(String json, String quaryString) {
		boolean b = false;
		if (TextUtils.isEmpty(json) || TextUtils.isEmpty(quaryString)) {
			return b;
		}

		try {
			final JSONObject jsons = new JSONObject(json);
			// True only when the key holds a non-empty array; a key holding a non-array makes
			// getJSONArray throw, which is caught, so the method returns false, as it also does
			// for malformed JSON.
			if (jsons.has(quaryString)) {
				JSONArray array = jsons.getJSONArray(quaryString);
				int len = array.length();
				if (len == 0) {
					b = false;
				} else {
					b = true;
				}
			} else {
				b = false;
			}

		} catch (final JSONException e) {

			e.printStackTrace();
		}

		return b;
	}

	/**
	 * 解析json对象
	 * 
	 * @param jsonString
	 * @param note
	 * @return
	 */
	public static String getNoteJsonString(String jsonString, String note) {
		if (TextUtils.isEmpty(jsonString)) {
			throw new RuntimeException("json字符串");
		}
		if (TextUtils.isEmpty(note)) {
			throw new RuntimeException("note标签不能为空");
		}
		// Malformed text makes parse throw JsonSyntaxException, and a top-level value that is not
		// an object makes getAsJsonObject throw, so neither returns normally.
		JsonElement jsonElement = new JsonParser().parse(jsonString);
		if (jsonElement.isJsonNull()) {
			throw new RuntimeException("得到的jsonElement对象为空");
		}
		JsonElement name = jsonElement.getAsJsonObject().get(note);// 得到标签数据
		if (name == null) {
			throw new RuntimeException("note标签不存在: " + note);
		}
		// Returns the value in JSON form, so a string keeps its quotes: {"a":"x"} with note "a"
		// gives "x" including the quote marks, and an object comes back as its JSON text.
		return name.toString();
	}

	/**
	 * 解析json对象
	 * 
	 * @param jsonString
	 * @param note
	 * @return
	 */
	public static int getNoteJsonStringInt(String jsonString, String note) {
		if (TextUtils.isEmpty(jsonString)) {
			throw new RuntimeException("json字符串");
		}
		if (TextUtils.isEmpty(note)) {
			throw new RuntimeException("note标签不能为空");
		}
		JsonElement jsonElement = new JsonParser().parse(jsonString);
		if (jsonElement.isJsonNull()) {
			throw new RuntimeException("得到的jsonElement对象为空");
		}
		JsonElement name = jsonElement.getAsJsonObject().get(note);// 得到标签数据
		if (name == null) {
			throw new RuntimeException("note标签不存在: " + note);
		}
		// A number or a numeric string converts to int; any other value throws instead of
		// returning a default.
		return name.getAsInt();
	}
	
	/**
	 * Serializes with a separately built default Gson and then parses the text as a JSONArray, so
	 * the object must serialize to a JSON array, such as a List or an array; anything else throws
	 * JSONException.
	 */
	public static JSONArray objectToArray(Object object) throws JSONException {
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();

		gsonb.setDateFormat("yyyy-MM-dd HH:mm:ss");
		String sb = gson.toJson(object);
		return new JSONArray(sb);
	}
	
}
