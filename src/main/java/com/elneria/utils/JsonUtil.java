/*
 * Converts between objects, JSON text, query-style strings and nested maps, using a shared Gson
 * instance for object binding and org.json for walking keys. Both the query-string builder and the
 * map builder recurse into nested objects.
 */
package com.elneria.utils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static Gson gson = new Gson();

    /**
     * A null object yields an empty string rather than "null".
     */
    public static String toJson(Object obj) {
        String jsonStr = "";
        if (obj != null) {
            jsonStr = gson.toJson(obj);
        }

        return jsonStr;
    }

    public static <T> T toEntity(String jsonStr, Class<T> entityClass) {
        T entity = null;

        // Any parse or binding failure is swallowed and reported as null.
        try {
            entity = gson.fromJson(jsonStr, entityClass);
        } catch (Exception e) {
            entity = null;
        }

        return entity;
    }

    /**
     * @return 拼接字符串
     * @Description: 把对象转换成url中的key1=value2&key2=value2格式
     */
    public static String toParamString(Object obj) {
        String Str = "";
        try {
            // A JSONObject is used as is; anything else goes through Gson and back so its fields
            // can be walked.
            JSONObject jsonObj = obj instanceof JSONObject ? (JSONObject) obj : new JSONObject(JsonUtil.toJson(obj));
            Iterator<String> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObj.get(key);
                // Nested objects are flattened inline without brackets, so {"a":1,"b":{"c":2}}
                // becomes a=1&b=c=2; arrays are written with their JSON text.
                if (value instanceof JSONObject) {
                    value = toParamString(value);
                }
                if (!Str.isEmpty()) {
                    Str += "&";
                }
                Str += key + "=" + value;
            }
        } catch (JSONException e) {
        }
        return Str;
    }

    /**
     * @Description: json格式的字符串转成Map<String,Object>
     */
    public static Map<String, Object> jsonToMap(String strJson) {
        // A null argument throws here, and an empty string throws at charAt below, which is not
        // caught.
        strJson = strJson.trim();
        Map<String, Object> map = new HashMap<String, Object>();

        try {
            // Arrays become maps keyed by index, "0", "1" and so on, and every leaf value is
            // stored as a string.
            if (strJson.charAt(0) == '[') {

                JSONArray jsonArray = new JSONArray(strJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object obj = jsonArray.get(i);
                    if ((obj instanceof JSONArray) || (obj instanceof JSONObject)) {
                        map.put("" + i, jsonToMap(obj.toString().trim()));
                    } else {
                        map.put("" + i, jsonArray.getString(i));
                    }
                }

            } else if (strJson.charAt(0) == '{') {
                JSONObject jsonObject = new JSONObject(strJson);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object obj = jsonObject.get(key);
                    if ((obj instanceof JSONArray) || (obj instanceof JSONObject)) {
                        map.put(key, jsonToMap(obj.toString().trim()));
                    } else
                        map.put(key, obj.toString().trim());
                }
            }
        } catch (JSONException e) {
            // Malformed JSON returns null, not a partial map.
            map = null;
        }
        return map;
    }

}
