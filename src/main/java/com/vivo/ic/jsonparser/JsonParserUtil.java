/*
 * Null-tolerant readers for org.json objects: a null object or key gives the default instead of
 * throwing.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从 JSONObject 读取字段，缺失或类型不符时给出默认值（""、0、null）
 */
public class JsonParserUtil {
    public static String getString(String key, JSONObject object) {
        // isNull is checked first because optString would turn a JSON null into the text "null".
        if (object == null || key == null || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    public static int getInt(String key, JSONObject object) {
        // optInt also converts numbers and numeric strings, e.g. "12" gives 12 and 3.9 gives 3;
        // anything else gives 0.
        return object == null || key == null ? 0 : object.optInt(key, 0);
    }

    public static float getFloat(String key, JSONObject object) {
        return object == null || key == null ? 0f : (float) object.optDouble(key, 0);
    }

    public static JSONObject getObject(String key, JSONObject object) {
        // A value of another type gives null rather than an exception.
        return object == null || key == null ? null : object.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject object) {
        return object == null || key == null ? null : object.optJSONArray(key);
    }
}
