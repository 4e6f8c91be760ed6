/*
 * Wraps one shared Gson, built once in a static block, for converting between JSON text, beans and
 * maps. The fromJson variants return null on empty input or bad syntax. The map helpers read typed
 * values from already-parsed maps. The getNoteJson helpers parse a string and pull one top-level
 * field, returning a sentinel on empty input. objectToArray uses its own Gson with a fixed date
 * format.
 */
package com.edu.xlb.xlbappv3.util;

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

/**
 * JsonUtil 用这个工具类进行数据解析和取值
 * 使用Gson
 */
public class JsonUtil {
	
	private static Gson gson = null;

    static {
		GsonBuilder builder = new GsonBuilder();
		   // JsonObject 原样返回
        builder.registerTypeAdapter(JsonObject.class, new JsonDeserializer<Object>() {
            @Override
            public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                JsonObject jsonObject = json.getAsJsonObject();
                return jsonObject;
            }
        });
		gson = builder.disableHtmlEscaping().create();
	}
    
    public static String toJson(Object src) {
        // Null input gives null rather than the string "null" that Gson would produce.
        if (src == null) {
            return null;
        }
        return gson.toJson(src);
    }
    
	
    public static <T> T fromJson(String json, Class<T> classOfT){
        T t = null;
        // Empty JSON or a null class gives null; malformed JSON is logged and also gives null, so
        // callers cannot tell these cases apart.
        if (!StringUtil.isEmpty(json) && classOfT != null) {
			try {
	            t = gson.fromJson(json, classOfT);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		
		return t;
	}

    public static <T> T fromJson(String json, TypeToken<T> classOfT) {
		T t = null;
        if (!StringUtil.isEmpty(json) && classOfT != null) {
			try {
	            // Unlike the other overloads, a syntax error here is dropped without logging.
	            t = gson.fromJson(json, classOfT.getType());
			} catch (JsonSyntaxException e) {
			}
		}
		return t;
	}
    public static <T> T fromJson(String json, Type typeOfT){
        if (!StringUtil.isEmpty(json) && typeOfT != null) {
			try {
				return gson.fromJson(json, typeOfT);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

    public static Object toBean(String json, Type typeOfT) {
        return fromJson(json, typeOfT);
    }

	public static Map<String, Object> toMap(Object obj) {
		JsonElement jsonElement = gson.toJsonTree(obj);
		// Round-trips through a JSON tree, so nested objects become maps and numbers come back as
		// Double; an int field 3 reads as 3.0.
		Map<String, Object> map = (Map<String, Object>) gson.fromJson(jsonElement, Map.class);
		return map;
	}
	
    public static <T> T fromObject(Object obj,  Class<T> classOfT){
		JsonElement jsonElement = gson.toJsonTree(obj);
		T t = gson.fromJson(jsonElement, classOfT);
		return t;
	}
	
    public static <T> Map fromObject(Object obj,  Type token){
		JsonElement jsonElement = gson.toJsonTree(obj);
		Map map = (Map) gson.fromJson(jsonElement, token);
		return map;
	}

    public static Map<String, Object> getMap(Map<String, Object> map, String key) {
        Map<String, Object> r = null;
        if (map != null && key != null) {
            Object o = map.get(key);
            r = (o instanceof Map) ? (Map<String, Object>) o : null;
        }
        return r;
    }
    
    public static Long getLong(Map<String, Object> map, String key) {
        Object o = null;
        Long r = null;
        
        if (map != null && key != null) {
            o = map.get(key);
            if (o != null) {
                // Numbers are truncated by longValue (3.9 becomes 3); other values are parsed from
                // their string form, and an unparsable one such as "3.0" leaves null.
                if (o instanceof Number) {
                    r = ((Number) o).longValue();
                } else {
					try {
						r = Long.parseLong(o.toString());
					} catch (NumberFormatException e) {
					}
                }
            }
        }

        return r;
    }
    
    public static List<Long> getLongList(Map<String, Object> map, String key) {
        List<?> list;
        
        if (map != null && key != null) {
            Object o = map.get(key);
            if (o == null) {
                list = Collections.emptyList();
            } else if (o instanceof List<?>) {
                list = (List<?>) o;
                List<Long> ll = new ArrayList<Long>();

                // Non-numeric elements are skipped, so ["1", 2] gives [2].
                for (Object data : list) {
                    if (data instanceof Number) {
                        ll.add(((Number) data).longValue());
                    }
                }

                list = ll;
            }
            else
                list = Collections.emptyList();
        }
        else
            list = Collections.emptyList();

        // A null map, missing key or non-list value gives an immutable empty list; only the list
        // case returns a new mutable ArrayList.
        return (List<Long>) list;
    }
    
    public static Object findObject(String jsonNode, String jsonId) {
        Object obj = null;
        
        if (!StringUtil.isEmpty(jsonNode) && !StringUtil.isEmpty(jsonId)) {
            try {
				JSONObject json = new JSONObject(jsonNode);
				// Gives null when the key is absent or the text is not a JSON object; a JSON null
				// value comes back as JSONObject.NULL.
				if (! json.has(jsonId))
					obj = null;
				else
					obj = json.get(jsonId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
        
        return obj;
    }
    
    public static JSONArray objectToArray(Object obj) throws JSONException {
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.setDateFormat("yyyy-MM-dd HH:mm:ss");
        Gson gson = gsonb.create();
        JSONArray jsonArray = null;
        
        // Throws JSONException unless obj serializes to a JSON array, such as for a plain bean;
        // Date fields are written as yyyy-MM-dd HH:mm:ss.
        jsonArray = new JSONArray(gson.toJson(obj));
        
        return jsonArray;
    }

/**-------------------- 取Json节点 ---------------------*/

	/**
	 * 取按照String解析的Json数据,jsonString或note为空时返回""
	 */
	public static String getNoteJsonString(String jsonString, String note){
		String result = null;
		if (TextUtils.isEmpty(jsonString)){
			result = "";
		}else if (TextUtils.isEmpty(note)){
			result = "";
		}else{
			//转成JsonElement对象
			JsonElement jsonElement = new JsonParser().parse(jsonString);
			if (jsonElement.isJsonNull()){
				throw new RuntimeException("得到的jsonElement对象为空");
			}
			jsonElement = jsonElement.getAsJsonObject().get(note);
			//转成String（字符串不带引号）
			result = jsonElement == null ? "" : (jsonElement.isJsonPrimitive() ? jsonElement.getAsString() : jsonElement.toString());
		}
		return result;
	}
	/**
	 * 取按照int解析的Json数据，jsonString或note为空时返回-1
	 */
	public static int getNoteJsonInt(String jsonString, String note){
		// -1 also marks empty input or a missing field, so a real value of -1 cannot be told
		// apart.
		int result = -1;
		if (TextUtils.isEmpty(jsonString)){
		}else if (TextUtils.isEmpty(note)){
		}else{
			//转成JsonElement对象
			JsonElement jsonElement = new JsonParser().parse(jsonString);
			if (jsonElement.isJsonNull()){
				throw new RuntimeException("得到的jsonElement对象为空");
			}
			jsonElement = jsonElement.getAsJsonObject().get(note);
			//转成int
			if (jsonElement != null)
				result = jsonElement.getAsInt();
		}
		return result;
	}
	/**
	 * 取按照double解析的Json数据，jsonString或note为空时返回-1.0
	 */
	public static Double getNoteJsonDouble(String jsonString, String note){
		// Boxed, but never null: -1.0 is returned for empty input or a missing field, the same as
		// a real -1.0 value.
		Double result = -1.0;
		if (TextUtils.isEmpty(jsonString)){
		}else if (TextUtils.isEmpty(note)){
		}else{
			//转成JsonElement对象
			JsonElement jsonElement = new JsonParser().parse(jsonString);
			if (jsonElement.isJsonNull()){
				throw new RuntimeException("得到的jsonElement对象为空");
			}
			jsonElement = jsonElement.getAsJsonObject().get(note);
			//转成double
			if (jsonElement != null)
				result = jsonElement.getAsDouble();
		}
		return result;
	}
}
